// Stand-in for the GreedyGame SDK (not served): binds a Admob ad.
package app.ads.mediation.binder;

import app.ads.mediation.MediatedAd;
import sdk.mystique.MystiqueView;

public class AdmobViewBinder extends AdViewBinder {
    public AdmobViewBinder(MediatedAd<?> mediatedAd, MystiqueView view) {
        super(mediatedAd, view);
    }
}
