// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: the interstitial of SDK 20 (static load, show(Activity)).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoads;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    public static void load(Context context, final String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        AdLoads.answer(adUnitId, () -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }

    /** No callback is set, so nothing is told. */
    public void show(Activity activity) {
    }
}
