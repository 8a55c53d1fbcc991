// Stand-in for the GreedyGame SDK (not served): binds a server-to-server ad.
package app.ads.mediation.binder;

import com.greedygame.core.network.model.responses.Ad;

import app.ads.mediation.MediatedAd;
import sdk.mystique.MystiqueView;

public class S2SViewBinder extends AdViewBinder {
    public final Ad ad;

    public S2SViewBinder(Ad ad, MediatedAd<?> mediatedAd, MystiqueView view) {
        super(mediatedAd, view);
        this.ad = ad;
    }
}
