/*
 * Plays the video whose path arrives in the "path" extra and offers back, share and, when the
 * "show" extra is true, delete. Delete removes the file from disk and then its row from the shared
 * media index. On creation it also puts a native banner into native_ad_container and, depending on
 * what AdPlacementHelper reports, either logs an ad placement through AdEventLogger or starts an
 * interstitial load. When that load finishes with showAfterLoad true, the listener shows the
 * loading dialog and runs ShowVideoAdTask, which posts ShowVideoDialogTask to the shared handler.
 * onDestroy dismisses the dialog if one was ever created.
 */
package legend.intromaker.intromaker.introtext;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.greedygame.core.adview.GGAdview;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.tasks.AdAnalyticsTracker;
import app.ads.tasks.ShowVideoDialogTask;
import app.ads2.AdEventLog;
import app.ads2.AdPlacementHelper;
import app.intro.text.maker.utils.LoadingDialog;
import lib.shared.code.outline.AdEventLogger;

import java.io.File;
import java.io.IOException;

import legend.intromaker.animatedtext.videomaker.R;

public class TextShowVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Looked up in onCreate; all three use this activity as their click listener, so onClick
     * dispatches on the view id.
     */
    public ImageButton back, delete, share;
    public AdPlacementHelper adConfig;
    public AdAnalyticsTracker analytics;
    /**
     * Set to true only when isOnCreateFlag holds, and then passed as showAfterLoad, so every
     * interstitial load from onCreate is shown as soon as it arrives.
     */
    public boolean adsEnabled = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so tasks posted from the pool thread run on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * Created only inside loadInterstitialAd; it stays null when no interstitial was requested,
     * which is why every use checks for null.
     */
    public LoadingDialog loadingDialog;
    public InterstitialAd mInterstitialAd = null;

    /**
     * Its background step only posts a ShowVideoDialogTask to the main-thread handler, so the real
     * work starts 2000 ms later on the UI thread, not on the pool thread.
     */
    public class ShowVideoAdTask extends AsyncTask<Void, Void, Void> {
        /**
         * Gives any holder of the task, such as the ShowVideoDialogTask built with it, a reference
         * back to this activity.
         */
        public final TextShowVideoActivity outer = TextShowVideoActivity.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            handler.postDelayed(new ShowVideoDialogTask(this), 2000);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * The ad unit id is read from the "app_version_code" preferences under "ADXINTERSTITIAL", with
     * R.string.Adx_full as the default. The load is asynchronous, so setting the listener right
     * after loadAd still catches the callbacks. Any exception during setup is swallowed, and the
     * caller gets no signal of it.
     */
    public void loadInterstitialAd(final boolean showAfterLoad) {
        try {
            SharedPreferences prefs = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
            this.loadingDialog = new LoadingDialog(this);
            this.mInterstitialAd = new InterstitialAd(this);
            this.mInterstitialAd.setAdUnitId(prefs.getString("ADXINTERSTITIAL", getResources().getString(R.string.Adx_full)));
            this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            this.mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                }

                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }

                public void onAdLoaded() {
                    // With showAfterLoad false the loaded ad is only kept in mInterstitialAd, and
                    // nothing is shown from here.
                    if (showAfterLoad) {
                        if (TextShowVideoActivity.this.loadingDialog != null) {
                            TextShowVideoActivity.this.loadingDialog.show();
                        }
                        // The thread-pool executor keeps this task from queueing behind other
                        // AsyncTasks on the default serial executor.
                        new ShowVideoAdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                    super.onAdLoaded();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Built from the "path" extra in onCreate; both delete and share act on this same file.
     */
    public File videoFile;

    /**
     * Read from the "show" extra; false hides the delete button, so the delete branch of onClick
     * cannot be reached.
     */
    public boolean showDeleteButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The MediaStore cleanup and the return to the caller happen only when the file still
            // exists and is deleted. For a missing file, or a failed delete, the tap does nothing.
            case R.id.btn_delete:
                // 1. Delete the real file first
                if (videoFile.exists()) {
                    if (!videoFile.delete()) break;
                    // 2. THE IMPORTANT PART: Tell MediaStore the file is gone
                    ContentResolver resolver = getContentResolver();
                    try {
                        String absolutePath;
                        try {
                            // The canonical form resolves links and "." or ".." parts, so it is
                            // tried first against the stored DATA path; if resolving fails, the
                            // absolute path is used instead.
                            absolutePath = videoFile.getCanonicalPath();
                        } catch (IOException e) {
                            absolutePath = videoFile.getAbsolutePath();
                        }

                        // Remove the matching MediaStore row
                        Uri uri = MediaStore.Files.getContentUri("external");
                        // Deletes every row in the external files table whose DATA column equals
                        // the path, and returns how many rows went.
                        int rowsDeleted = resolver.delete(
                                uri,
                                MediaStore.MediaColumns.DATA + "=?",
                                new String[]{absolutePath}
                        );

                        // 3. Check if it worked
                        if (rowsDeleted == 0) {
                            // Try one last time with absolute path if canonical failed
                            String fallbackPath = videoFile.getAbsolutePath();
                            // The retry runs only when the two paths differ; otherwise it would
                            // repeat the same query that just matched nothing.
                            if (!fallbackPath.equals(absolutePath)) {
                                resolver.delete(uri,
                                        MediaStore.MediaColumns.DATA + "=?",
                                        new String[]{fallbackPath});
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Let the previous activity know a change happened
                    setResult(RESULT_OK);
                    // super.onBackPressed finishes this activity, so the caller receives the
                    // RESULT_OK set just above.
                    onBackPressed();
                }
                break;

            case R.id.btn_back:

                onBackPressed();
                break;
            case R.id.btn_share:
                String mScreenTitle = getResources().getString(R.string.app_name);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, mScreenTitle);

                String PACKAGE = getPackageName();
                File Fref = videoFile;

                Uri uri = null;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, PACKAGE + ".provider", Fref);
                    } else {
                        uri = Uri.fromFile(Fref);
                    }
                } catch (NullPointerException e) {

                }

                share.setType("video/mp4");
                share.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(share, "Share Image"));

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    // Called when this activity is created
    @Override
    public void onCreate(Bundle stateVar) {
        super.onCreate(stateVar);
        // The title feature must be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen stays on while the video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Full screen hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_video);
        // The native view is built in code with a maximum height of 800 and is added at full width
        // with a height that wraps its content.
        GGAdview mGGAdview = new GGAdview(this);
        mGGAdview.setUnitId(getResources().getString(R.string.GG_Native));
        mGGAdview.setAdsMaxHeight(800);

        ((LinearLayout) findViewById(R.id.native_ad_container)).addView(mGGAdview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Every callback in this listener only writes a line to the log under the "GGADS" tag;
        // none of them changes the layout.
        mGGAdview.k(new e.c.b.i.i.a_2() {

            @Override
            public void a(e.c.b.i.j.a_2 ggAdError) {

                Log.d("GGADS", "Ad Load Failed " + ggAdError);
            }

            @Override
            public void b() {

                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void c() {

                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void d() {

                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onAdLoaded() {

                Log.d("GGADS", "Ad Loaded");
            }

        });
        adConfig = new AdPlacementHelper();
        analytics = new AdAnalyticsTracker();
        // Mode 1 only logs placement 1. Mode 2 loads the interstitial. Mode 3 uses
        // adConfig.randomInt(2): a 1 loads the interstitial when Adx is enabled and otherwise logs
        // placement 2, and any other value logs placement 3. getCreateMode is re-read for each
        // comparison.
        if (adConfig.isOnCreateFlag(this)) {
            adsEnabled = true;
            if (adConfig.getCreateMode(this) == 1) {
                AdEventLogger.showAdAndLog(analytics, 3, "Video Show Activity OnCreate GG_ADS", "Placement 1");
            } else if (adConfig.getCreateMode(this) == 2) {
                loadInterstitialAd(adsEnabled);
                new AdEventLog("Video Show Activity OnCreate Adx", "Video Show Activity");
            } else if (adConfig.getCreateMode(this) == 3) {
                if (adConfig.randomInt(2) == 1) {
                    if (adConfig.isAdxEnabled(this)) {
                        loadInterstitialAd(adsEnabled);
                        new AdEventLog("Video Show Activity OnCreate Adx", "Video Show Activity");
                    } else {
                        AdEventLogger.showAdAndLog(analytics, 3, "Video Show Activity OnCreate GG_ADS", "Placement 2");
                    }
                } else {
                    AdEventLogger.showAdAndLog(analytics, 3, "Video Show Activity OnCreate GG_ADS", "Placement 3");
                }
            } else {
                new AdEventLog("No OnCreate", "in Video Show Activity");
            }
        }
        // The starting intent must carry an extras bundle with a "path" string; getExtras()
        // returns null when there are no extras.
        String path = getIntent().getExtras().getString("path");
        showDeleteButton = getIntent().getExtras().getBoolean("show");

        videoFile = new File(path);
        VideoView video = findViewById(R.id.videoView1);
        back = findViewById(R.id.btn_back);
        delete = findViewById(R.id.btn_delete);
        share = findViewById(R.id.btn_share);
        if (!showDeleteButton) {
            delete.setVisibility(View.GONE);
        }
        back.setOnClickListener(this);
        delete.setOnClickListener(this);
        share.setOnClickListener(this);

        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        // The raw path string is parsed directly as the video URI, rather than going through File
        // or FileProvider as share does.
        Uri videoUri = Uri.parse(path);
        video.setMediaController(controller);
        video.setVideoURI(videoUri);
        video.requestFocus();
        // Playback starts at once, and the MediaController anchored to the VideoView supplies the
        // seek and pause controls.
        video.start();

    }

    @Override
    public void onDestroy() {
        // A loading dialog still up for a pending interstitial goes with this screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


}
