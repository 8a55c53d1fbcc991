// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: the interstitial of SDK 20 (static load, show(Activity)).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoads;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        final LoadAdError error = AdLoads.check(adUnitId);
        AdLoads.later(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onAdLoaded(new InterstitialAd(adUnitId));
                } else {
                    callback.onAdFailedToLoad(error);
                }
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shown, then dismissed when the user leaves it. */
    public void show(Activity activity) {
        final FullScreenContentCallback shown = callback;
        if (shown == null) return;
        shown.onAdShowedFullScreenContent();
        AdLoads.later(new Runnable() {
            @Override
            public void run() {
                shown.onAdDismissedFullScreenContent();
            }
        });
    }
}
