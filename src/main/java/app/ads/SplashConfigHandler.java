/*
 * Applies the splash-time ad configuration that arrives as an HTTP response. On success it splits
 * the body into "%"-separated entries, reads them by position, and puts each value under a fixed
 * preference key, falling back to false, a fixed network name or a string resource when an entry
 * is empty. It then saves the editor, may show a splash interstitial, prepares GG placements and
 * interstitials, and sets the AdMob maximum content rating from the stored age. Success, a parse
 * or setup failure, and an HTTP failure all end by calling the activity's scheduleSplash.
 */
package app.ads;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.ads.tasks.AdAnalyticsTracker;
import app.ads2.AdEventLog;

import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.ui.activities.TextSplashScreenActivity;

public class SplashConfigHandler extends AsyncHttpResponseHandler {
    public final TextSplashScreenActivity activity;

    public SplashConfigHandler(TextSplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        // Nothing is written to the preferences here, so the activity continues with whatever its
        // preferences already hold.
        activity.scheduleSplash();


    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        try {
            // The body is decoded with the platform default charset; a null body throws here and
            // lands in the outer catch.
            String config = new String(responseBody);
            // Each "%"-separated entry is "name:value"; empty entries fall back to defaults
            String[] lines = config.split("%");
            String value;


            if (lines[0].length() > 0) {
                // For example, "GG: True" becomes " True", is trimmed to "True", and parseBoolean
                // reads it as true; any text other than "true" in any letter case gives false.
                value = lines[0].substring(lines[0].indexOf(':') + 1).trim();
                activity. prefsEditor.putBoolean("GG", Boolean.parseBoolean(value));

            } else {
                activity. prefsEditor.putBoolean("GG", false);
            }
            if (lines[1].length() > 0) {
                value = lines[1].substring(lines[1].indexOf(':') + 1).trim();
                activity. prefsEditor.putBoolean("ADX", Boolean.parseBoolean(value));

            } else {
                activity. prefsEditor.putBoolean("ADX", false);
            }
            if (lines[2].length() > 0) {
                value = lines[2].substring(lines[2].indexOf(':') + 1).trim();
                activity. prefsEditor.putBoolean("ADMOB", Boolean.parseBoolean(value));

            } else {
                activity. prefsEditor.putBoolean("ADMOB", false);
            }
            if (lines[3].length() > 0) {
                value = lines[3].substring(lines[3].indexOf(':') + 1).trim();
                activity. prefsEditor.putBoolean("FB", Boolean.parseBoolean(value));

            } else {
                activity. prefsEditor.putBoolean("FB", false);
            }
            if (lines[4].length() > 0) {
                value = lines[4].substring(lines[4].indexOf(':') + 1).trim();
                activity.prefsEditor.putBoolean("ISAPLASH", Boolean.parseBoolean(value));

            } else {
                activity. prefsEditor.putBoolean("ISAPLASH", false);
            }
            if (lines[5].length() > 0) {
                // Unlike the boolean entries, string entries are not trimmed, so spaces around the
                // value are stored as they are.
                String type = lines[5].substring(lines[5].indexOf(':') + 1);

                activity. prefsEditor.putString("SPLASH", type);
            } else {

    // Entries 5, 7 and 8 default to a fixed network name, while entries 9 to 25 default to the
    // matching string resource.
    activity. prefsEditor.putString("SPLASH", "ADMOB");
            }
            if (lines[6].length() > 0) {
                value = lines[6].substring(lines[6].indexOf(':') + 1).trim();
                activity. prefsEditor.putBoolean("ONCREATE", Boolean.parseBoolean(value));
            } else {

    activity. prefsEditor.putBoolean("ONCREATE", false);
            }
            if (lines[7].length() > 0) {
                String type = lines[7].substring(lines[7].indexOf(':') + 1);

    activity. prefsEditor.putString("CREATE", type);
            } else {

    activity. prefsEditor.putString("CREATE", "ADX");
            }

            if (lines[8].length() > 0) {
                String type = lines[8].substring(lines[8].indexOf(':') + 1);

    activity. prefsEditor.putString("APPOPEN", type);
            } else {

    activity. prefsEditor.putString("APPOPEN", "ADMOB");
            }

            if (lines[9].length() > 0) {


                String admobOpen = lines[9].substring(lines[9].indexOf(':') + 1);


    activity. prefsEditor.putString("ADMOBAPPOPEN", admobOpen);
            } else {

    activity. prefsEditor.putString("ADMOBAPPOPEN", activity.getResources().getString(R.string.Admob_app_open));
            }

            if (lines[10].length() > 0) {


                String admobBanner = lines[10].substring(lines[10].indexOf(':') + 1);


    activity. prefsEditor.putString("ADMOBBANNER", admobBanner);
            } else {

    activity. prefsEditor.putString("ADMOBBANNER", activity.getResources().getString(R.string.Admob_banner));
            }





            if (lines[11].length() > 0) {


                String admobFull = lines[11].substring(lines[11].indexOf(':') + 1);


    activity. prefsEditor.putString("ADMOBINTERSTITIAL", admobFull);
            } else {

    activity. prefsEditor.putString("ADMOBINTERSTITIAL", activity.getResources().getString(R.string.Admob_full));
            }
            if (lines[12].length() > 0) {


                String admobNative = lines[12].substring(lines[12].indexOf(':') + 1);


    activity. prefsEditor.putString("ADMOBNATIVE", admobNative);
            } else {

    activity. prefsEditor.putString("ADMOBNATIVE", activity.getResources().getString(R.string.Admob_native_ads));
            }

            if (lines[13].length() > 0) {


                String adxOpen = lines[13].substring(lines[13].indexOf(':') + 1);


    activity. prefsEditor.putString("ADXAPPOPEN", adxOpen);
            } else {

    activity. prefsEditor.putString("ADXAPPOPEN", activity.getResources().getString(R.string.Adx_app_open));
            }
            if (lines[14].length() > 0) {


                String adxBanner = lines[14].substring(lines[14].indexOf(':') + 1);


    activity. prefsEditor.putString("ADXBANNER", adxBanner);
            } else {

    activity. prefsEditor.putString("ADXBANNER", activity.getResources().getString(R.string.Adx_banner));
            }

            if (lines[15].length() > 0) {


                String adxFull = lines[15].substring(lines[15].indexOf(':') + 1);


    activity. prefsEditor.putString("ADXINTERSTITIAL", adxFull);
            } else {

    activity. prefsEditor.putString("ADXINTERSTITIAL", activity.getResources().getString(R.string.Adx_full));
            }

            if (lines[16].length() > 0) {


                String adxNative = lines[16].substring(lines[16].indexOf(':') + 1);


    activity. prefsEditor.putString("ADXNATIVE", adxNative);
            } else {

    activity. prefsEditor.putString("ADXNATIVE", activity.getResources().getString(R.string.Adx_native_ads));
            }

            if (lines[17].length() > 0) {


                String ggBanner = lines[17].substring(lines[17].indexOf(':') + 1);


    activity. prefsEditor.putString("GGBANNER", ggBanner);
            } else {

    activity. prefsEditor.putString("GGBANNER", activity.getResources().getString(R.string.GG_Banner));
            }

            if (lines[18].length() > 0) {


                String ggFull = lines[18].substring(lines[18].indexOf(':') + 1);


    // The three GG interstitial IDs from entries 18 to 20 go to keys numbered 0 to 2.
    activity. prefsEditor.putString("GGINTERSTITIAL0", ggFull);
            } else {

    activity. prefsEditor.putString("GGINTERSTITIAL0", activity.getResources().getString(R.string.GG_Full_1));
            }

            if (lines[19].length() > 0) {


                String ggFull = lines[19].substring(lines[19].indexOf(':') + 1);


    activity. prefsEditor.putString("GGINTERSTITIAL1", ggFull);
            } else {

    activity. prefsEditor.putString("GGINTERSTITIAL1", activity.getResources().getString(R.string.GG_Full_2));
            }

            if (lines[20].length() > 0) {


                String ggFull = lines[20].substring(lines[20].indexOf(':') + 1);


    activity. prefsEditor.putString("GGINTERSTITIAL2", ggFull);
            } else {

    activity. prefsEditor.putString("GGINTERSTITIAL2", activity.getResources().getString(R.string.GG_Full_3));
            }

            if (lines[21].length() > 0) {


                String ggNative = lines[21].substring(lines[21].indexOf(':') + 1);


    activity. prefsEditor.putString("GGNATIVE", ggNative);
            } else {

    activity. prefsEditor.putString("GGNATIVE", activity.getResources().getString(R.string.GG_Native));
            }

            if (lines[22].length() > 0) {


                String fbBanner = lines[22].substring(lines[22].indexOf(':') + 1);


    activity. prefsEditor.putString("FBBANNER", fbBanner);
            } else {

    activity. prefsEditor.putString("FBBANNER", activity.getResources().getString(R.string.fb_banner));
            }

            if (lines[23].length() > 0) {


                String fbFull = lines[23].substring(lines[23].indexOf(':') + 1);


    activity. prefsEditor.putString("FBINTERSTITIAL", fbFull);
            } else {

    activity. prefsEditor.putString("FBINTERSTITIAL", activity.getResources().getString(R.string.fb_full));
            }

            if (lines[24].length() > 0) {


                String fbNative = lines[24].substring(lines[24].indexOf(':') + 1);


    activity. prefsEditor.putString("FBNATIVE", fbNative);
            } else {

    activity. prefsEditor.putString("FBNATIVE", activity.getResources().getString(R.string.fb_native_ads));
            }
            if (lines[25].length() > 0) {


                String ggPlace = lines[25].substring(lines[25].indexOf(':') + 1);


    // Entry 25 is the last one read, so the body needs at least 26 entries after split.
    activity. prefsEditor.putString("GG_PLACEMENT", ggPlace);
            } else {

    activity. prefsEditor.putString("GG_PLACEMENT", activity.getResources().getString(R.string.GG_PLACEMENT));
            }


    // All values must be written before the adHelper checks below, which read from the
    // activity's preferences. commit writes to disk synchronously on this thread.
    activity. prefsEditor.apply();
    activity. prefsEditor.commit();


            // The splash interstitial is shown only when the stored "isintro" flag is true and
            // adHelper reports splash ads as enabled; a missing "isintro" counts as false.
            if (activity.prefs.getBoolean("isintro", false)) {
                if (activity.adHelper.isSplashAdEnabled(activity)) {
    activity.adHelper.showInterstitial(activity, activity.getApplicationContext());

                    new AdEventLog("Splash Ads", "Activated");


                }
            }


            // readGgPlacement runs before the interstitial loads below, and both steps sit behind
            // the same isGgEnabled check, which is evaluated twice.
            if (activity.adHelper.isGgEnabled(activity)) {
    activity.adHelper.readGgPlacement(activity);


            }

            // The three GG interstitials load in this order on the application context, so they are not
            // tied to the activity's lifetime.
            if (activity.adHelper.isGgEnabled(activity)) {
                AdAnalyticsTracker.loadFirstInterstitial(activity.getApplicationContext());
                AdAnalyticsTracker.loadSecondInterstitial(activity.getApplicationContext());
                AdAnalyticsTracker.loadThirdInterstitial(activity.getApplicationContext());
            }
            try {

                // A missing "Age" value defaults to 18, which falls in the MA branch.
                int userAge = activity.prefs.getInt("Age", 18);
                RequestConfiguration configuration;
                // Checks run top-down: 17 and above gets MA, 13-16 gets T, 8-12 gets PG, and 7 or
                // below, including zero or negative ages, gets G.
                if (userAge > 16) {
                     // Each branch starts from the current global configuration through toBuilder,
                     // so its other settings are kept and only the maximum content rating changes.
                     configuration =
                            MobileAds.getRequestConfiguration()
                                    .toBuilder()
                                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA)
                                    .build();
                } else if (userAge <= 16 && userAge > 12) {
                    configuration =
                            MobileAds.getRequestConfiguration()
                                    .toBuilder()
                                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
                                    .build();
                } else if (userAge <= 12 && userAge > 7) {
                    configuration =
                            MobileAds.getRequestConfiguration()
                                    .toBuilder()
                                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG)
                                    .build();
                } else {
                    configuration =
                            MobileAds.getRequestConfiguration()
                                    .toBuilder()
                                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                                    .build();
                }
                // This applies to ad requests made through MobileAds after this point.
                MobileAds.setRequestConfiguration(configuration);
            }
            catch (Exception ex){

                // An age or rating failure is logged under its own tag and does not skip the
                // scheduleSplash call below.
                new AdEventLog("Splash Age",ex.getMessage());

            }

    // This call is reached only after the preferences are saved and the ad setup calls above have
    // returned.
    activity.scheduleSplash();
        }catch (Exception ex){
    // A failure during parsing leaves the entries put so far neither applied nor committed; in
    // every case the error is logged and the splash still goes on.
    new AdEventLog("Splash Config", ex.getMessage());
    activity.scheduleSplash();
        }
    }




}
