// Stand-in for Facebook Audience Network (served versions stop at 5.8.0, before buildLoadAdConfig): the native ad's listener.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
