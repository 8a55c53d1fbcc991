/*
 * Entry screen that sets ExportPaths.exportDirectory, chooses an ad behaviour from
 * AdPlacementHelper, and checks network connectivity. Only when a network is connected does it
 * load a native ad and wire its four buttons; offline it shows a non-cancellable dialog whose
 * button is handled by FinishActivityListener. The start, video and gif buttons open
 * TextMainActivity or TextMyImageActivity and finish this screen. Before that they may show an
 * interstitial, either through analytics or through the ad preloaded by loadInterstitialAd, with
 * StartAdTask posting ShowStartDialogTask to the shared handler. Privacy, Rate and Share act from
 * the policy panel and then hide it. A second back press exits via finishAffinity.
 */
package legend.intromaker.intromaker.introtext;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import androidx.appcompat.app.AppCompatActivity;

import app.storage.ExportPaths;
import app.intro.text.maker.utils.LoadingDialog;
import app.ads.tasks.AdAnalyticsTracker;
import app.ads.tasks.FinishActivityListener;
import app.ads.tasks.ShowStartDialogTask;
import app.ads2.AdEventLog;
import app.ads2.AdPlacementHelper;
import lib.shared.code.outline.AdEventLogger;

import java.io.File;

import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.ui.activities.TextMainActivity;
import legend.intromaker.animatedtext.videomaker.ui.activities.TextPrivacyPolicyActivity;

public class TextStartActivity extends AppCompatActivity implements View.OnClickListener {
    public AdPlacementHelper adConfig;
    public InterstitialAd adx1_mInterstitialAd = null;
    public AdAnalyticsTracker analytics;
    /**
     * True when isOnCreateFlag holds. Taps then navigate straight away, because any ad was handled
     * at creation.
     */
    public boolean adsEnabled = false;
    /**
     * connected holds the last connectivity result. ggAdEnabled is set only when the on-create
     * flag is off and isGgEnabled holds, and it makes taps call analytics.showInterstitial.
     */
    public boolean connected = false, ggAdEnabled = false;
    public ImageView btVideo, gifButton, moreButton;
    public Handler handler = new Handler();
    public ImageView imageViewAppLogo;
    /**
     * Created only by loadInterstitialAd, so it is null whenever no interstitial was requested.
     */
    public LoadingDialog loadingDialog;
    /**
     * Created only on the online path, so it can be null in onDestroy and onBackPressed.
     */
    public NativeAd nativeAd;
    public AlertDialog.Builder noInternet;
    public ConnectivityManager connectivityManager;
    public ImageView btStart;
    /**
     * Both are looked up on different paths: adsBorders always, policyControl only on the online
     * path before the early return.
     */
    public RelativeLayout policyControl, adsBorders;

    /**
     * It only schedules a ShowStartDialogTask on the main handler for 2000 ms later. The pool
     * thread returns at once.
     */
    public class StartAdTask extends AsyncTask<Void, Void, Void> {
        /**
         * Gives holders of the task, such as the ShowStartDialogTask built with it, a reference
         * back to this activity.
         */
        public final TextStartActivity outer = TextStartActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The pool thread only schedules the dialog task; it runs on the main thread 2000 ms
            // later through the handler created with this activity.
            TextStartActivity.this.handler.postDelayed(new ShowStartDialogTask(this), 2000);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @Override
    @SuppressLint({"CommitPrefEdits"})
    public void onCreate(Bundle savedInstanceState) {
        boolean connected2;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_new);

        // From API 30 exports go to a "Legend Intro Maker" folder under the public DCIM directory;
        // earlier versions use the same folder name at the external storage root. mkdir creates
        // only the last level, and its result is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ExportPaths.exportDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Legend Intro Maker";

            // Create the folder if it doesn't exist
            File dcimFolder = new File(ExportPaths.exportDirectory);
            if (!dcimFolder.exists()) {
                Log.d("DCIM Folder", "Folder doesn't exist, creating it...");
                boolean success = dcimFolder.mkdir();
                Log.d("DCIM Folder", success ? "Folder creation success" : "Folder creation failed");
            } else {
                Log.d("DCIM Folder", "Folder already exists.");
            }
            dcimFolder.getAbsolutePath();
        } else {
            ExportPaths.exportDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Legend Intro Maker";
        }

        this.adConfig = new AdPlacementHelper();
        this.analytics = new AdAnalyticsTracker();
        // With the flag on, interstitials are loaded with showAfterLoad true, so they appear as
        // soon as they load. Mode 2 loads one when GG is disabled and otherwise logs placement 2.
        // Mode 3 logs placement 3 unless randomInt(2) returns 1, in which case it behaves like
        // mode 2.
        if (this.adConfig.isOnCreateFlag(this)) {
            this.adsEnabled = true;
            if (this.adConfig.getCreateMode(this) == 1) {
                AdEventLogger.showAdAndLog(this.analytics, 3, "Start Activity OnCreate GG_ADS", "Placement 1");
            } else if (this.adConfig.getCreateMode(this) == 2) {
                if (!this.adConfig.isGgEnabled(this)) {
                    loadInterstitialAd(this.adsEnabled);
                    new AdEventLog("OnCreate Adx", "Start Activity");
                } else if (this.adConfig.isGgEnabled(this)) {
                    AdEventLogger.showAdAndLog(this.analytics, 3, "Start Activity OnCreate GG_ADS", "Placement 2");
                }
            } else if (this.adConfig.getCreateMode(this) == 3) {
                if (this.adConfig.randomInt(2) != 1) {
                    AdEventLogger.showAdAndLog(this.analytics, 3, "Start Activity OnCreate GG_ADS", "Placement 3");
                } else if (!this.adConfig.isGgEnabled(this)) {
                    loadInterstitialAd(this.adsEnabled);
                    new AdEventLog("OnCreate Adx", "Start Activity");
                } else if (this.adConfig.isGgEnabled(this)) {
                    AdEventLogger.showAdAndLog(this.analytics, 3, "Start Activity OnCreate GG_ADS", "Placement 2");
                }
            } else {
                new AdEventLog("No OnCreate", "in Start Activity");
            }
        } else {
            // With the flag off, nothing is shown here. GG enabled defers the ad to taps through
            // ggAdEnabled; otherwise, when Adx is enabled, loadInterstitialAd(false) only preloads
            // an ad for the next tap.
            this.adsEnabled = false;
            if (this.adConfig.isGgEnabled(this)) {
                this.ggAdEnabled = true;
                new AdEventLog("OnClick GG_ADS", "Start Activity");
            } else if (this.adConfig.isAdxEnabled(this)) {
                loadInterstitialAd(this.adsEnabled);
                new AdEventLog("OnClick ADX", "Start Activity");
            }
        }
        this.imageViewAppLogo = findViewById(R.id.app_logo);
        this.adsBorders = findViewById(R.id.ads_boarder);
        Context context = getApplicationContext();
        try {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
            // Online means a non-null active network that is both available and connected; any
            // other case counts as offline.
            if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
                connected2 = false;
            } else {
                connected2 = true;
            }
            this.connected = connected2;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
            connected2 = this.connected;
        }
        if (connected2) {
            SharedPreferences prefs = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
            if (prefs != null) {
                prefs.edit();
            }
            nativeAd = new NativeAd(TextStartActivity.this, getResources().getString(R.string.fb_native_ads));
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public void onAdLoaded(Ad ad) {
                    // Once the native ad loads, the logo is hidden, the border drawable is
                    // applied, and the rendered ad view is appended to native_ad_container.
                    imageViewAppLogo.setVisibility(View.GONE);
                    adsBorders.setBackground(getResources().getDrawable(R.drawable.ads_border));

                    View adView = NativeAdView.render(TextStartActivity.this, nativeAd);
                    LinearLayout layout = findViewById(R.id.native_ad_container);
                    layout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());

            this.policyControl = findViewById(R.id.policy_control);
            this.policyControl.setVisibility(View.GONE);
            this.btStart = findViewById(R.id.btn_start);
            this.btVideo = findViewById(R.id.btn_video);
            this.gifButton = findViewById(R.id.btn_gif);
            this.moreButton = findViewById(R.id.btn_more);
            this.btStart.setOnClickListener(this);
            this.btVideo.setOnClickListener(this);
            this.gifButton.setOnClickListener(this);
            this.moreButton.setOnClickListener(this);
            // The return keeps the online path from reaching the no-internet dialog below.
            return;
        }
        // The dialog is non-cancellable, so back or an outside touch cannot close it; only its
        // positive button, handled by FinishActivityListener, can.
        this.noInternet = new AlertDialog.Builder(this, 16974374);
        this.noInternet.setTitle("No Internet Available").setMessage("Please Check Your Internet Connection! ").setPositiveButton(17039379, new FinishActivityListener(this)).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false).show();
    }

    @Override
    public void onClick(View view) {
        // Stays null for btn_more and unknown ids, but both of those return before startActivity.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_start:
                // In all three navigation cases ads only come into play when adsEnabled is false.
                // GG mode shows analytics.showInterstitial(analytics.randomInt(3)). Otherwise, if
                // the preloaded Adx ad is loaded, the loading dialog shows and StartAdTask is
                // queued. Navigation follows either way, and exceptions are logged through
                // AdEventLog with their message.
                if (this.adsEnabled) {
                    intent = new Intent(this, TextMainActivity.class);
                } else {
                    try {
                        if (this.ggAdEnabled) {
                            this.analytics.showInterstitial(this.analytics.randomInt(3));
                        } else if (this.adx1_mInterstitialAd != null && this.adx1_mInterstitialAd.isLoaded()) {
                            if (this.loadingDialog != null) {
                                this.loadingDialog.show();
                            }
                            new StartAdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                    } catch (Exception e) {
                        new AdEventLog("Start Activity On Click", e.getMessage());
                    }
                    intent = new Intent(this, TextMainActivity.class);
                }
                break;
            case R.id.btn_video:
                if (this.adsEnabled) {
                    intent = new Intent(getApplicationContext(), TextMyImageActivity.class).putExtra("extention", "mp4");
                } else {
                    try {
                        if (this.ggAdEnabled) {
                            this.analytics.showInterstitial(this.analytics.randomInt(3));
                        } else if (this.adx1_mInterstitialAd != null && this.adx1_mInterstitialAd.isLoaded()) {
                            if (this.loadingDialog != null) {
                                this.loadingDialog.show();
                            }
                            new StartAdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                    } catch (Exception e2) {
                        new AdEventLog("Start Activity On Click", e2.getMessage());
                    }
                    intent = new Intent(getApplicationContext(), TextMyImageActivity.class).putExtra("extention", "mp4");
                }
                break;
            case R.id.btn_gif:
                if (this.adsEnabled) {
                    intent = new Intent(getApplicationContext(), TextMyImageActivity.class).putExtra("extention", "gif");
                } else {
                    try {
                        if (this.ggAdEnabled) {
                            this.analytics.showInterstitial(this.analytics.randomInt(3));
                        } else if (this.adx1_mInterstitialAd != null && this.adx1_mInterstitialAd.isLoaded()) {
                            if (this.loadingDialog != null) {
                                this.loadingDialog.show();
                            }
                            new StartAdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                    } catch (Exception e3) {
                        new AdEventLog("Start Activity On Click", e3.getMessage());
                    }
                    intent = new Intent(getApplicationContext(), TextMyImageActivity.class).putExtra("extention", "gif");
                }
                break;
            case R.id.btn_more:
                // btn_more toggles the policy panel and returns before the shared startActivity
                // and finish below.
                if (this.policyControl.getVisibility() == View.GONE) {
                    this.policyControl.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.policyControl.setVisibility(View.GONE);
                    return;
                }
            default:
                return;
        }
        // finish() removes this screen from the back stack, so back from the next screen does not
        // return here.
        startActivity(intent);
        finish();
    }

    public TextStartActivity() {
        new Handler();
    }

    @Override
    public void onDestroy() {
        // A menu tap finishes this screen while the loading dialog waits for the interstitial,
        // which still shows over the next screen; the native ad goes with this screen.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Takes a View, the signature of a layout onClick handler; it opens the privacy screen and
     * hides the panel.
     */
    public void Privacy(View view) {
        startActivity(new Intent(this, TextPrivacyPolicyActivity.class));
        this.policyControl.setVisibility(View.GONE);
    }

    public void Rate(View view) {
        // A market: URI needs a store app to handle it; when none is installed, startActivity
        // throws ActivityNotFoundException.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a store app the web page is opened; without a browser either, nothing opens.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException ignored) {
            }
        }
        this.policyControl.setVisibility(View.GONE);
    }

    public void Share(View view) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // The share text embeds the store page link built from this app's package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\nNow create a Coolest text animation for story or status using this application\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
        this.policyControl.setVisibility(View.GONE);
    }

    /**
     * Same setup as in the video screen: the ad unit id comes from the "ADXINTERSTITIAL"
     * preference, with R.string.Adx_full as the default. showAfterLoad true shows the ad on load
     * via StartAdTask, while false leaves it preloaded for onClick, which checks isLoaded(). Setup
     * exceptions are swallowed.
     */
    public void loadInterstitialAd(final boolean showAfterLoad) {
        try {
            SharedPreferences prefs = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
            this.loadingDialog = new LoadingDialog(this);
            this.adx1_mInterstitialAd = new InterstitialAd(this);
            this.adx1_mInterstitialAd.setAdUnitId(prefs.getString("ADXINTERSTITIAL", getResources().getString(R.string.Adx_full)));
            this.adx1_mInterstitialAd.loadAd(new AdRequest.Builder().build());
            this.adx1_mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                }

                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }

                public void onAdLoaded() {
                    if (showAfterLoad) {
                        if (TextStartActivity.this.loadingDialog != null) {
                            TextStartActivity.this.loadingDialog.show();
                        }
                        new StartAdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                    super.onAdLoaded();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Counts back presses since the last exit; it is never reset by time, so any later second
     * press exits.
     */
    public int backPressCount = 0;

    @Override
    public void onBackPressed() {
        // Exit is checked before the panel. With the count at 0 and the panel open, back only
        // hides the panel. With the count at 1 and the panel open, back still exits.
        if (this.backPressCount >= 1) {
            this.backPressCount = 0;
            try {
                // nativeAd is null when the screen started offline; the try turns that case into a
                // logged AdEventLog entry.
                nativeAd.destroy();
            } catch (Exception e) {
                new AdEventLog("FB Native Backpress", e.getMessage());
            }
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity.
            finishAffinity();
        } else if (this.policyControl.getVisibility() == View.VISIBLE) {
            this.policyControl.setVisibility(View.GONE);
        } else {
            this.backPressCount = this.backPressCount + 1;
            Toast.makeText(this, "Press once more back to exit", Toast.LENGTH_SHORT).show();
        }
    }

}
