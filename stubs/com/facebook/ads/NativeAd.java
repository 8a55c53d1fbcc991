// Stand-in for Facebook Audience Network (served versions stop at 5.8.0, before buildLoadAdConfig): a native ad, drawn by NativeAdView.
package com.facebook.ads;

import android.content.Context;

/**
 * onMediaDownloaded is never called here, unlike the real native ad.
 */
public class NativeAd extends BaseAd<NativeAdListener> {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }
}
