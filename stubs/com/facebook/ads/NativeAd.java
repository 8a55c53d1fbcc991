// Stand-in for Facebook Audience Network (served versions stop at 5.8.0, before buildLoadAdConfig): a native ad, drawn by NativeAdView.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends BaseAd {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(NativeAdListener adListener) {
            listener = adListener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig();
        }
    }

    public class LoadConfig {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        load(listener);
    }
}
