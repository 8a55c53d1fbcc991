// Stand-in for Facebook Audience Network (served versions stop at 5.8.0, before buildLoadAdConfig): the interstitial's listener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
