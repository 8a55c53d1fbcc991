// Stand-in for the GreedyGame SDK (not served): binds a Facebook ad.
package app.ads.mediation.binder;

import app.ads.mediation.MediatedAd;
import sdk.mystique.MystiqueView;

public class FacebookViewBinder extends AdViewBinder {
    public FacebookViewBinder(MediatedAd<?> mediatedAd, MystiqueView view) {
        super(mediatedAd, view);
    }
}
