/*
 * Reads ad settings from the "app_version_code" preferences file: which interstitial unit to load,
 * a set of boolean flags, and a numeric create mode. loadInterstitial picks a unit id from the
 * "SPLASH" value, records in ISADXINSPLASH which branch was taken, and loads an interstitial into
 * the static interstitialAd. ShowInterstitialRunnable later reads that field. showInterstitial
 * builds a ShowInterstitialTask for the activity and starts a new load.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

import legend.intromaker.animatedtext.videomaker.R;

public class AdPlacementHelper {
    /**
     * Shared by all instances and by ShowInterstitialRunnable; set on a successful load and set to
     * null on a failed one.
     */
    public static InterstitialAd interstitialAd;
    public Runnable showTask;
    public Handler handler;

    public static void loadInterstitial(Context context) {

        try {

            SharedPreferences mSharedPref = context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPref.edit();
            final String idToShow;

            // A missing SPLASH key fails all three tests, because the third read defaults to "ADX"
            // rather than "ADX/ADMOB", and so reaches the final branch.
            if (mSharedPref.getString("SPLASH", "ADX/ADMOB").equals("ADX")) {
                // The unit id stored under ADXINTERSTITIAL wins; the resource string is used only
                // when that key is absent.
                idToShow = mSharedPref.getString("ADXINTERSTITIAL", context.getResources().getString(R.string.Adx_full));
                editor.putBoolean("ISADXINSPLASH", true);
                new AdEventLog("SPLASH", "ADX");
            } else if (mSharedPref.getString("SPLASH", "ADX/ADMOB").equals("ADMOB")) {
                idToShow = mSharedPref.getString("ADMOBINTERSTITIAL", context.getResources().getString(R.string.Admob_full));
                editor.putBoolean("ISADXINSPLASH", false);
                new AdEventLog("SPLASH", "ADMOB");
            } else if (mSharedPref.getString("SPLASH", "ADX").equals("ADX/ADMOB")) {
                // nextInt(2) returns 0 or 1 with equal chance, so each stored unit id is picked
                // about half the time.
                if (new Random().nextInt(2) == 0) {
                    idToShow = mSharedPref.getString("ADXINTERSTITIAL", context.getResources().getString(R.string.Adx_full));
                    editor.putBoolean("ISADXINSPLASH", true);
                } else {
                    idToShow = mSharedPref.getString("ADMOBINTERSTITIAL", context.getResources().getString(R.string.Admob_full));
                    editor.putBoolean("ISADXINSPLASH", false);
                }
                new AdEventLog("SPLASH", "ADX/ADMOB");
            } else {
                // This branch ignores any stored unit id and always uses the bundled resource
                // string.
                idToShow = context.getResources().getString(R.string.Admob_full);
                editor.putBoolean("ISADXINSPLASH", false);
                new AdEventLog("SPLASH", "Offline + ADMOB");
            }

            // The branch choice is saved before the load starts, so isAdxInSplash reports this
            // request even while it is still loading.
            editor.apply();
            editor.commit();

            // The load is asynchronous: until a callback fires, interstitialAd keeps whatever
            // value it held before, possibly null.
            InterstitialAd.load(context, idToShow, new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd loadedAd) {
                            interstitialAd = loadedAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            new AdEventLog("SPLASH", "SPLASHFailed to Load");
                            interstitialAd = null;
                        }
                    });
        } catch (Exception e) {
            new AdEventLog("SPLASH", e.getMessage());
        }
    }

    // store the GG placement flags
    public void readGgPlacement(Context context) {
        try {
            SharedPreferences mSharedPref = context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPref.edit();
            String ggPlacements = mSharedPref.getString("GG_PLACEMENT", "false,false,false");
            // Expects at least three comma-separated entries such as "true, false, true". Each is
            // trimmed and parsed, and any text other than a case-insensitive "true" gives false.
            // With fewer than three entries an index exception is caught before apply, so none of
            // the flags are written.
            String[] ggPlacement = ggPlacements.split(",");
            editor.putBoolean("GG1", Boolean.parseBoolean(ggPlacement[0].trim()));
            editor.putBoolean("GG2", Boolean.parseBoolean(ggPlacement[1].trim()));
            editor.putBoolean("GG3", Boolean.parseBoolean(ggPlacement[2].trim()));
            new AdEventLog("GG_PLACEMENT", mSharedPref.getString("GG_PLACEMENT", "false,false,false"));
            editor.apply();
            editor.commit();

        } catch (Exception e) {
            new AdEventLog("GG_PLACEMENT", e.getMessage());
        }
    }

    /**
     * Each getter here reads one boolean from the same preferences file and returns false when the
     * key is absent.
     */
    public boolean isAdmobEnabled(Context context) {
        SharedPreferences mSharedPref = context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        return mSharedPref.getBoolean("ADMOB", false);
    }


    public boolean isAdxEnabled(Context context) {
        SharedPreferences mSharedPref = context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        return mSharedPref.getBoolean("ADX", false);
    }

    public boolean isAdxInSplash(Context context) {
        SharedPreferences mSharedPref = context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        return mSharedPref.getBoolean("ISADXINSPLASH", false);
    }

    public boolean isGgEnabled(Context context) {
        SharedPreferences mSharedPref = context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        return mSharedPref.getBoolean("GG", false);
    }

    public boolean isSplashAdEnabled(Context context) {
        SharedPreferences mSharedPref = context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        return mSharedPref.getBoolean("ISAPLASH", false);
    }

    public boolean isOnCreateFlag(Context context) {
        SharedPreferences mSharedPref = context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        return mSharedPref.getBoolean("ONCREATE", false);
    }

    /**
     * Branches are tested in order, so for "GG/ADX" the GG flag is checked first. With both flags
     * true and CREATE "GG/ADX" the third branch returns 1. A missing CREATE key reads as "false"
     * and gives 0.
     */
    public int getCreateMode(Context context) {
        SharedPreferences mSharedPref = context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        if (isGgEnabled(context) && mSharedPref.getString("CREATE", "false").equals("GG")) {
            return 1;
        } else if (isAdxEnabled(context) && mSharedPref.getString("CREATE", "false").equals("ADX")) { //adx ads
            return 2;
        } else if (isGgEnabled(context) && mSharedPref.getString("CREATE", "false").equals("GG/ADX")) {
            return 1;
        } else if (isAdxEnabled(context) && mSharedPref.getString("CREATE", "false").equals("GG/ADX")) {
            return 2;
        } else if (isGgEnabled(context) && isAdxEnabled(context) && mSharedPref.getString("CREATE", "false").equals("GG/ADX")) {
            return 3;
        } else {
            return 0;
        }
    }

    // get random values
    public int randomInt(int fixedLength) {
        // Returns a value from 0 to fixedLength - 1; Random.nextInt throws
        // IllegalArgumentException when fixedLength is zero or negative.
        return new Random().nextInt(fixedLength);
    }

    /**
     * Stores a show task for this activity in showTask and starts a new load; any exception from
     * either step is discarded.
     */
    public void showInterstitial(Activity activity, Context context) {
        
        try {
            showTask = new ShowInterstitialTask(this, activity);
            loadInterstitial(context);
        } catch (Exception e) {}
    }
}
