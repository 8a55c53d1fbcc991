// Stand-in for the GreedyGame SDK (not served): the mediation type of a partner, by name.
package app.ads.mediation;

import com.greedygame.core.network.model.responses.Partner;
import com.greedygame.mystique2.models.MediationType;

public class MediationUtils {
    public static MediationType getMediationType(Partner partner) {
        if (partner == null || partner.b == null) return MediationType.NONE;
        switch (partner.b) {
            case "s2s":
                return MediationType.S2S;
            case "admob":
                return MediationType.ADMOB;
            case "facebook":
                return MediationType.FACEBOOK;
            case "mopub":
                return MediationType.MOPUB;
            default:
                return MediationType.NONE;
        }
    }
}
