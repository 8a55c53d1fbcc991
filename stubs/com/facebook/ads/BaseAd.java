// Stand-in for Facebook Audience Network (served versions stop at 5.8.0, before buildLoadAdConfig): what the interstitial and the native ad share: a load that answers later on the main
// thread, loaded for a non-empty placement id and failing for an empty one.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class BaseAd<L extends AdListener> implements Ad {
    private final String placementId;
    L listener;
    boolean loaded;
    boolean destroyed;

    BaseAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(L adListener) {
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
        final L listener = this.listener;
        later(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                // Fill here depends only on a non-empty placement id. The real SDK asks its ad
                // server.
                loaded = placementId != null && !placementId.isEmpty();
                if (listener == null) return;
                if (loaded) {
                    listener.onAdLoaded(BaseAd.this);
                } else {
                    listener.onError(BaseAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No placement id"));
                }
            }
        });
    }

    static void later(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
