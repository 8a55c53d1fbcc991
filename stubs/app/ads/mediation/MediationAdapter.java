// Stand-in for the GreedyGame SDK (not served): a partner's adapter, holding the ad it filled.
package app.ads.mediation;

public class MediationAdapter {
    private final MediatedAd<?> mediatedAd;

    public MediationAdapter(MediatedAd<?> mediatedAd) {
        this.mediatedAd = mediatedAd;
    }

    public MediatedAd getMediatedAd() {
        return mediatedAd;
    }
}
