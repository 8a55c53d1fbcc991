// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: the app-open ad (load callback of SDK 19.4: onAppOpenAdLoaded / onAppOpenAdFailedToLoad).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoads;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback callback) {
        // The orientation is ignored here; the real SDK requests a creative for it.
        AdLoads.answer(adUnitId, () -> callback.onAppOpenAdLoaded(new AppOpenAd()), callback::onAppOpenAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Shown at once; dismissed later on the main thread, when the user leaves it. */
    public void show(Activity activity) {
        final FullScreenContentCallback shown = fullScreenContentCallback;
        if (shown != null) {
            shown.onAdShowedFullScreenContent();
            // The ad is dismissed on the next main-thread turn, not when the user leaves it.
            AdLoads.later(shown::onAdDismissedFullScreenContent);
        }
    }
}
