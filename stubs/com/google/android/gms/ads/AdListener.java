// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: the listener of an ad view or of the old interstitial.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
