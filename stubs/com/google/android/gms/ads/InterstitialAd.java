// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: the interstitial of the SDK before 20 (loadAd / isLoaded / show).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdLoads.answer(adUnitId, () -> {
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        }, error -> {
            loaded = false;
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad once: opened, then closed when the user leaves it. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            // The ad closes on the next main-thread turn with no user action, unlike the real SDK.
            AdLoads.later(new Runnable() {
                @Override
                public void run() {
                    adListener.onAdClosed();
                }
            });
        }
    }
}
