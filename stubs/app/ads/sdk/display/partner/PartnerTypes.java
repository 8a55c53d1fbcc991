// Stand-in for the GreedyGame SDK (not served): the kind of an ad, from its partner's name and fill type.
package app.ads.sdk.display.partner;

import com.greedygame.core.network.model.responses.Partner;

public enum PartnerTypes {
    INVALID, GG_NATIVE, ADMOB_NATIVE, ADMOB_BANNER, ADMOB_INTERSTITIAL, ADMOB_APP_OPEN, MOPUB_NATIVE,
    FACEBOOK_NATIVE, FACEBOOK_BANNER, FACEBOOK_INTERSTITIAL, S2S_NATIVE, S2S_BANNER;

    public static final Companion Companion = new Companion();

    public static class Companion {
        public PartnerTypes resolve(Partner partner) {
            if (partner == null || partner.b == null || partner.fillType == null) return INVALID;
            String fill = partner.fillType;
            switch (partner.b) {
                case "greedygame":
                    return fill.equals("native") ? GG_NATIVE : INVALID;
                case "admob":
                    return fill.equals("native") ? ADMOB_NATIVE : fill.equals("banner") ? ADMOB_BANNER
                            : fill.equals("interstitial") ? ADMOB_INTERSTITIAL : fill.equals("app_open") ? ADMOB_APP_OPEN : INVALID;
                case "mopub":
                    return fill.equals("native") ? MOPUB_NATIVE : INVALID;
                case "facebook":
                    return fill.equals("native") ? FACEBOOK_NATIVE : fill.equals("banner") ? FACEBOOK_BANNER
                            : fill.equals("interstitial") ? FACEBOOK_INTERSTITIAL : INVALID;
                case "s2s":
                    return fill.equals("native") ? S2S_NATIVE : fill.equals("banner") ? S2S_BANNER : INVALID;
                default:
                    return INVALID;
            }
        }
    }
}
