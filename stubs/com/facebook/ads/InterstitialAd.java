// Stand-in for Facebook Audience Network (served versions stop at 5.8.0, before buildLoadAdConfig): a full-screen interstitial.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }


    /** Displays the loaded ad once; it is dismissed when the user leaves it. */
    public boolean show() {
        if (!isAdLoaded()) return false;
        loaded = false;
        final InterstitialAdListener shown = listener;
        if (shown != null) {
            shown.onInterstitialDisplayed(this);
            shown.onLoggingImpression(this);
            // The ad is dismissed on the next main-thread turn without waiting for the user,
            // unlike the real interstitial.
            later(new Runnable() {
                @Override
                public void run() {
                    shown.onInterstitialDismissed(InterstitialAd.this);
                }
            });
        }
        return true;
    }
}
