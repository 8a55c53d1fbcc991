/*
 * Receives the result of an app-open ad load started by AppOpenAdManager.loadAd. On success it
 * hands the ad to the manager and saves the load time under timeKey. isAdAvailable compares that
 * time against 1000 * 3600 * 4 ms, so the ad counts as usable for four hours. On failure it only
 * logs the response info.
 */
package app.ads2;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import d.x.AppUtils;

import app.ads.lifecycle.AppOpenAdManager;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
  public final   AppOpenAdManager manager;

    public AppOpenLoadCallback(final AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAppOpenAdFailedToLoad(LoadAdError loadError) {
        String message = "Ad Failed To Load, Reason: " + loadError.getResponseInfo();
        Log.e("AppOpenManager", message);
    }

    @Override
    public void onAppOpenAdLoaded(AppOpenAd loadedAd) {
        manager.appOpenAd = loadedAd;
        final long currentTime = manager.currentTimeMillis();
        manager.prefs.edit().putLong(
                manager.timeKey,

                currentTime
        ).apply();
        AppUtils.log("Ad Loaded");
    }
}
