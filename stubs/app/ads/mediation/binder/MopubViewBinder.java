// Stand-in for the GreedyGame SDK (not served): binds a Mopub ad.
package app.ads.mediation.binder;

import app.ads.mediation.MediatedAd;
import sdk.mystique.MystiqueView;

public class MopubViewBinder extends AdViewBinder {
    public MopubViewBinder(MediatedAd<?> mediatedAd, MystiqueView view) {
        super(mediatedAd, view);
    }
}
