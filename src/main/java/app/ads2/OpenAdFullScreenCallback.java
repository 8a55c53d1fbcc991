package app.ads2;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import legend.intromaker.open.AppOpenManager;

public final class OpenAdFullScreenCallback extends FullScreenContentCallback {
   public final  AppOpenManager manager;

    public OpenAdFullScreenCallback(final AppOpenManager manager) {
        this.manager = manager;
    }

    /**
     * An app open ad is used once; clear it and the showing state, then request the next one.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        manager.currentActivity = null;
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // adError may be null, giving "...Content: null".
        String message = "Ad Failed To Show Full-Screen Content: " + (adError != null ? adError.getMessage() : null);
        Log.e("AppOpenManager", message);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        manager.isShowingAd = true;
    }
}
