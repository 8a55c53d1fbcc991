// Stand-in for Facebook Audience Network (served versions stop at 5.8.0, before buildLoadAdConfig): the listener every ad listener extends.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
