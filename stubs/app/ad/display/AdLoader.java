// Stand-in for the GreedyGame SDK (not served): the loader an ad is tied to: the mediation adapters of the ads it loaded.
package app.ad.display;

import com.greedygame.core.network.model.responses.Ad;

import java.util.HashMap;
import java.util.Map;

import app.ads.mediation.MediationAdapter;

public class AdLoader {
    public final Map<Ad, MediationAdapter> adapters = new HashMap<>();

    public MediationAdapter getAdapter(Ad ad) {
        return adapters.get(ad);
    }
}
