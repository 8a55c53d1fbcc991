// Stand-in for the GreedyGame SDK (not served): an ad filled by a mediation partner.
package app.ads.mediation;

import com.greedygame.core.models.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Partner;

public class MediatedAd<T> {
    public final T ad;
    public final NativeMediatedAsset asset;
    public final Partner partner;

    public MediatedAd(T ad, NativeMediatedAsset asset, Partner partner) {
        this.ad = ad;
        this.asset = asset;
        this.partner = partner;
    }
}
