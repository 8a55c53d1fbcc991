/*
 * Tracks one app-open ad's full-screen display for AppOpenAdManager. Showing sets isShowingAd,
 * which stops showAdIfAvailable from showing again. Dismissal clears the ad, the flag and the
 * current activity, then calls loadAd, which requests a new ad since appOpenAd is now null. A
 * failure to show is only logged.
 */
package app.ads2;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.lifecycle.AppOpenAdManager;

public final class OpenAdFullScreenCallback extends FullScreenContentCallback {
   public final  AppOpenAdManager manager;

    public OpenAdFullScreenCallback(final AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        manager.currentActivity = null;
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        String message = "Ad Failed To Show Full-Screen Content: " + (adError != null ? adError.getMessage() : null);
        Log.e("AppOpenManager", message);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        manager.isShowingAd = true;
    }
}
