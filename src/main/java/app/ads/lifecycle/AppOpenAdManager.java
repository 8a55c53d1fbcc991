package app.ads.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.interval.AppOpenConfig;
import app.ads2.AppOpenLoadCallback;
import app.ads2.OpenAdFullScreenCallback;

import java.time.Instant;
import java.util.Date;

public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks{


    public boolean isShowingAd;

    /** Activities of the app started and not yet stopped; the app comes to the front from 0. */
    public int startedActivities;

    /** Keep track of the application context. */
    public final Application application;

    /** Keep track of the current activity. */
    public Activity currentActivity;

    /**
     * SharedPreferences is used to retain Ad expiration information between app restarts, so that we
     * respect the expiration time of the Ad.
     */
    public final SharedPreferences prefs;

    /** The loaded app open ad, or null when none is available. */
    public AppOpenAd appOpenAd = null;

    /** Callback for loading the ad. */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /** Keys to retrieve values from SharedPreferences. */
    public final String timeKey;
    public final String delayKey;

    public AppOpenConfig config = new AppOpenConfig(0, null, 3, null);

    /** What each load asks for. */
    public String adUnitId;
    public AdRequest adRequest;
    public int orientation;

    public AppOpenAdManager(Application application) {
        register(application);
        this.application = application;

        prefs = application.getSharedPreferences("appOpenAdsManager", Context.MODE_PRIVATE);

        AdRequest adRequest = new AdRequest.Builder().build();

        delayKey = "savedDelay";
        timeKey = "lastTime";
    }

    /**
     * The app's manager: the delay config, the ad unit and request to load with; the first ad is
     * requested at once.
     */
    public AppOpenAdManager(Application application, AppOpenConfig config, String adUnitId,
                            AdRequest adRequest, int orientation) {
        this(application);
        this.config = config;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.orientation = orientation;
        loadAd();
    }

    /** Requests an ad unless one is still available; the callback keeps it. */
    public final void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenLoadCallback(this);
        AppOpenAd.load(application, adUnitId, adRequest, orientation, loadCallback);
    }

    /** Shows an available ad once the delay has passed and stores the show time; else asks for one. */
    public final void showAdIfAvailable() {
        if (!isAdAvailable()) {
            loadAd();
        } else if (!isShowingAd && isDelayElapsed()) {
            appOpenAd.setFullScreenContentCallback(new OpenAdFullScreenCallback(this));
            prefs.edit().putLong(delayKey, currentTimeMillis()).apply();
            appOpenAd.show(currentActivity);
        }
    }

    /** Utility method to check if ad exists and can be shown. */
    public final boolean isAdAvailable() {
        // Ads expire 4 hours after loading: 1000 * 3600 * 4 = 14,400,000 ms. With no stored time
        // the difference is the whole epoch, so nothing counts as available.
        boolean dateDifference = (currentTimeMillis() - prefs.getLong(timeKey, 0)) < (1000 * 3600 * 4);
        return (appOpenAd != null) && dateDifference;
    }

    /**
     * True once config.value units have passed since the time stored under delayKey. For example,
     * HOUR with value 3 needs 3 * 3,600,000 = 10,800,000 ms.
     */
    public final boolean isDelayElapsed() {
        // With no stored time the difference is the current epoch time, so the delay counts as
        // elapsed.
        final long delayMillis = prefs.getLong(delayKey, 0);
        final long delayDifference = currentTimeMillis() - delayMillis;
        final int multiplier;
        switch (config.unit) {
            case HOUR:
                multiplier = 60 * 60 * 1000;
                break;
            case DAYS:
                // 86,400,000 ms per day, which still fits in an int.
                multiplier = 24 * 60 * 60 * 1000;
                break;
            default:
                // NONE or any other unit gives a zero threshold, so any non-negative difference
                // passes.
                multiplier = 0;
                break;
        }
        return delayDifference >= (config.value * multiplier);
    }

    public final void register(Application application){
        application.registerActivityLifecycleCallbacks(this);
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only when the current activity itself is destroyed.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }


    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Set on both start and resume so the manager always holds the foreground activity for
        // showing an ad.
        this.currentActivity = activity;
    }


    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        this.currentActivity = activity;
        if (startedActivities++ == 0) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @SuppressLint("ObsoleteSdkInt")
    public final long currentTimeMillis() {
        // Both branches give epoch milliseconds; Instant needs API 26.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? new Date().getTime()
                : Instant.now().toEpochMilli();
    }
}
