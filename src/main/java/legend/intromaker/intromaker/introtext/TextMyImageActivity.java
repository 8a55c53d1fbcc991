/*
 * Lists the app's exported GIF or MP4 files in a grid, chosen by the "extention" intent extra, and
 * opens a viewer for the tapped file. onCreate adds a GG banner, picks an interstitial plan from
 * AdPlacementHelper and sets the title. It then starts MediaLoadTask, which fills mediaPaths off
 * the main thread and attaches the adapter and click listener in onPostExecute. A tap records its
 * position in pendingPosition and launches TextShowGifActivity with request code 111 or
 * TextShowVideoActivity with 112. When that screen returns RESULT_OK, onActivityResult removes the
 * recorded row. Interstitials come from GG placements through AdAnalyticsTracker or from a Google
 * Mobile Ads interstitial, which AdDelayTask shows 2000 ms after a LoadingDialog appears.
 */
package legend.intromaker.intromaker.introtext;

import app.ads.tasks.ShowMyImageDialogTask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import androidx.appcompat.app.AppCompatActivity;

import app.intro.text.maker.utils.LoadingDialog;
import app.ads.tasks.ImageAdapter;
import app.ads.tasks.AdAnalyticsTracker;
import app.ads2.AdEventLog;
import app.ads2.AdPlacementHelper;
import lib.shared.code.outline.AdEventLogger;
import app.storage.ExportPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import legend.intromaker.animatedtext.videomaker.R;

public class TextMyImageActivity extends AppCompatActivity {

    //    intilize
    public static File[] galleryFiles;
    /**
     * Index of the row whose viewer is open, or -1 when none. onActivityResult removes this row on
     * a successful return and resets the field, so a later result cannot remove a second row.
     */
    public int pendingPosition = -1;
    public LoadingDialog loadingDialog;
    public AdPlacementHelper adHelper;
    public AdAnalyticsTracker adPlacement;
    /**
     * Stays null unless loadAdxInterstitial ran. Tap handling checks for null and isLoaded before
     * showing it.
     */
    public InterstitialAd interstitialAd = null;
    /**
     * Set in onCreate when adHelper.isGgEnabled is true. In that case ads are handled at creation
     * and taps open the viewer with no ad.
     */
    public boolean ggAdEnabled = false; //ads on
    /**
     * When true, a tap shows a GG placement through adPlacement instead of the Google
     * interstitial.
     */
    public boolean showGgAdOnClick = false; //default for Admob
    public TextView titleView;
    public String extension;
    /**
     * Filled by MediaLoadTask.doInBackground and read by the click listener to find the path for a
     * tapped position.
     */
    public ArrayList<String> mediaPaths = new ArrayList<>();
    public ImageAdapter adapter;
    public int selectedPosition;
    public RelativeLayout adContainer;
    public RelativeLayout.LayoutParams adLayoutParams;
    public GridView gridView;
    public GGInterstitialAd ggInterstitial = null;
    /**
     * Built during field initialisation on the thread that creates the activity, the main thread,
     * so runnables that AdDelayTask posts to it run on the UI thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return removes a row, such as the one TextShowGifActivity sets after a
        // delete. Back or cancel leaves the grid as it is.
        if (resultCode == RESULT_OK) {
            if (pendingPosition != -1) {
                // 111 and 112 are the request codes ItemClickListener uses for the GIF and video
                // viewers. Example: tap row 2 and delete in the viewer; row 2 is removed from
                // adapter.paths and the grid is redrawn.
                if (requestCode == 111 || requestCode == 112) {
                    adapter.paths.remove(pendingPosition);
                    adapter.notifyDataSetChanged();
                    pendingPosition = -1;
                }
            }
        }
    }


    //    ggInterstitial
    @Override
    public void onDestroy() {
        // ggInterstitial starts as null, so it is released only when it has been set.
        if (this.ggInterstitial != null) {
            this.ggInterstitial.b.onDestroy();
        }
        // A loading dialog still up for a pending interstitial goes with this screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


    //    Load AdX Interstitial
    public void loadAdxInterstitial(boolean show_dailog) {
        // Any exception while building or requesting the ad is swallowed, leaving interstitialAd
        // and loadingDialog as far as they got.
        try {

            //App Version
            SharedPreferences prefs = getSharedPreferences("app_version_code", MODE_PRIVATE);

            //loading dialag
            loadingDialog = new LoadingDialog(TextMyImageActivity.this);

            //google Ad
            interstitialAd = new InterstitialAd(this);
            // The ad unit id comes from the "ADXINTERSTITIAL" preference in the "app_version_code"
            // file, falling back to the R.string.Adx_full resource when that key is absent.
            interstitialAd.setAdUnitId(prefs.getString("ADXINTERSTITIAL", getResources().getString(R.string.Adx_full)));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // With show_dailog true the ad is shown as soon as it loads, and the loading
                    // dialog covers the 2000 ms wait in AdDelayTask. With false the ad only stays
                    // loaded until a grid tap shows it.
                    if (show_dailog) {
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                        new AdDelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdClosed() {
                }
            });
        } catch (Exception ignored) {
        }
    }


    //   onBackPressed
    @Override
    public void onBackPressed() {
        // Back always starts TextStartActivity fresh and finishes this screen, rather than
        // returning to whatever was below it.
        startActivity(new Intent(TextMyImageActivity.this, TextStartActivity.class));
        finish();
    }

    //    On Create
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_image);

        //        GG banner ad
        adContainer = findViewById(R.id.adView__);
        final GGAdview nativeAd = new GGAdview(this);
        nativeAd.setUnitId(getResources().getString(R.string.GG_Banner));
        // Caps the banner height at 350. The listener below only logs its events under the GGADS
        // tag.
        nativeAd.setAdsMaxHeight(350);
        // Set init listener
        nativeAd.k(new e.c.b.i.i.a_2() {
            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }

            @Override
            public void a(e.c.b.i.j.a_2 ggAdError) {
                Log.d("GGADS", "Ad Load Failed " + ggAdError);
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
            public void b() {
                Log.d("GGADS", "Uii Opened");
            }
        });
        adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainer.addView(nativeAd, adLayoutParams);

//        Ads With condition
        adHelper = new AdPlacementHelper();
        adPlacement = new AdAnalyticsTracker();
        // When isGgEnabled is true, getCreateMode picks what runs now. Mode 1 shows GG placement
        // 1, and mode 2 loads the Google interstitial and shows it once loaded. Mode 3 takes the
        // Google path only when randomInt(2) returns 1 and isAdxEnabled is true; otherwise it
        // shows GG placement 2 or 3. Any other mode only logs.
        if (adHelper.isGgEnabled(TextMyImageActivity.this)) {
            ggAdEnabled = true;
            if (adHelper.getCreateMode(TextMyImageActivity.this) == 1) {
                AdEventLogger.showAdAndLog(adPlacement, 3, "Inventory Activity OnCreate GG_ADS", "Placement 1");
            } else if (adHelper.getCreateMode(TextMyImageActivity.this) == 2) {
                loadAdxInterstitial(ggAdEnabled);
                new AdEventLog("Inventory Activity OnCreate Adx", "Inventory Activity");
            } else if (adHelper.getCreateMode(TextMyImageActivity.this) == 3) {
                if (adHelper.randomInt(2) == 1) {
                    if (adHelper.isAdxEnabled(TextMyImageActivity.this)) {
                        loadAdxInterstitial(ggAdEnabled);
                        new AdEventLog("Inventory Activity OnCreate Adx", "Inventory Activity");
                    } else {
                        AdEventLogger.showAdAndLog(adPlacement, 3, "Inventory Activity OnCreate GG_ADS", "Placement 2");
                    }
                } else {
                    AdEventLogger.showAdAndLog(adPlacement, 3, "Inventory Activity OnCreate GG_ADS", "Placement 3");
                }
            } else {
                new AdEventLog("No OnCreate", "in Inventory Activity");
            }

// Ads shown on item click
        } else {
            // Without GG at creation, ads move to tap time: loadAdxInterstitial(false) preloads
            // without showing, and ItemClickListener shows the ad once it is loaded.
            ggAdEnabled = false;
            if (adHelper.isGgEnabled(TextMyImageActivity.this)) {
                showGgAdOnClick = true;
                new AdEventLog("OnClick GG_ADS", "Inventory Activity");
            } else if (adHelper.isAdxEnabled(TextMyImageActivity.this)) {
                loadAdxInterstitial(ggAdEnabled);
                new AdEventLog("OnClick ADX", "Inventory Activity");
            }
        }


//        change title
        extension = Objects.requireNonNull(getIntent().getExtras()).getString("extention");
        titleView = findViewById(R.id.textView1);
        if (extension.equals("gif")) {
            titleView.setText("Gif Gallery");
        } else if (extension.equals("mp4")) {
            titleView.setText("Video Gallery");
        }

//        gride view
        gridView = findViewById(R.id.gallryGridView);

//        Back click listener
        ImageView backbtn = findViewById(R.id.gridbackimageView1);
        backbtn.setOnClickListener(new BackClickListener());


//        Media load task
        new MediaLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint({"StaticFieldLeak"})
    public class MediaLoadTask extends AsyncTask<Void, Void, Boolean> {

        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the scan starts and dismissed in onPostExecute.
            progressDialog = new ProgressDialog(TextMyImageActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            //collect exported files matching the requested extension

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // A path that is not a directory skips the scan, leaving mediaPaths empty and the
                // grid blank.
                File file = new File(ExportPaths.exportDirectory);
                if (file.isDirectory()) {
                    // listFiles returns null on an I/O error, and requireNonNull then throws
                    // inside the background task. Files come in the order listFiles gives, which
                    // is not sorted.
                    galleryFiles = file.listFiles();
                    for (File child : Objects.requireNonNull(galleryFiles)) {
                        if (extension.equals("gif")) {
                            // Matches a substring of the whole path, not its suffix: clip.gif and
                            // clip.gif.bak both match.
                            if (child.getAbsoluteFile().toString().contains(".gif")) {
                                mediaPaths.add(child.getAbsolutePath());
                            }
                        } else if (extension.equals("mp4")) {
                            if (child.getAbsoluteFile().toString().contains(".mp4")) {
                                mediaPaths.add(child.getAbsolutePath());
                            }
                        }
                    }
                }
            } else {
                // Same scan as the branch above, over the same ExportPaths.exportDirectory.
                File file = new File(ExportPaths.exportDirectory);
                if (file.isDirectory()) {
                    galleryFiles = file.listFiles();
                    for (File child : Objects.requireNonNull(galleryFiles)) {
                        if (extension.equals("gif")) {
                            if (child.getAbsoluteFile().toString().contains(".gif")) {
                                mediaPaths.add(child.getAbsolutePath());
                            }
                        } else if (extension.equals("mp4")) {
                            if (child.getAbsoluteFile().toString().contains(".mp4")) {
                                mediaPaths.add(child.getAbsolutePath());
                            }
                        }
                    }
                }
            }
            return false;
        }

        @SuppressLint("NewApi")
        @Override
        public void onPostExecute(Boolean aVoid) {
            super.onPostExecute(aVoid);

            // Dismissed before the adapter is built, so the dialog goes away even if adapter setup
            // throws.
            progressDialog.dismiss();

//            set adapter on gride view
            try {
                // The listener is attached only once the adapter exists, so a tap never reads
                // mediaPaths before the scan fills it. Exceptions here are swallowed, leaving the
                // grid empty.
                if (mediaPaths != null) {
                    int size = mediaPaths.size();
                    adapter = new ImageAdapter(TextMyImageActivity.this, mediaPaths, extension);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new ItemClickListener());
                }
            } catch (Exception ignored) {
            }
        }
    }

    //  Adapter itemClickListener
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // pendingPosition lets onActivityResult remove this row if the viewer reports a
            // delete.
            selectedPosition = position;
            pendingPosition = position;
            if (extension.equals("gif")) {
                Intent intent;
                // When GG ads were already handled in onCreate, the tap opens the viewer directly.
                if (ggAdEnabled) {
                    intent = new Intent(getApplicationContext(), TextShowGifActivity.class);
                } else {
                    try {
                        if (showGgAdOnClick) {
                            // Shows the GG placement chosen by adPlacement.randomInt(3).
                            adPlacement.showInterstitial(adPlacement.randomInt(3));
                        } else {
                            if (interstitialAd != null) {
                                // Only a loaded interstitial is shown; otherwise the tap opens the
                                // viewer with no ad. The viewer starts at once either way, while
                                // the show runs 2000 ms later from AdDelayTask.
                                if (interstitialAd.isLoaded()) {
                                    if (loadingDialog != null) {
                                        loadingDialog.show();
                                    }
                                    new AdDelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure in the ad path is logged with its message and does not stop
                        // the viewer from opening.
                        new AdEventLog("Inventory Activity On Click", e.getMessage());
                    }
                    intent = new Intent(getApplicationContext(), TextShowGifActivity.class);
                }
                // "show" true makes the viewer display its delete button, and 111 is the code
                // onActivityResult matches for the GIF viewer.
                intent.putExtra("path", mediaPaths.get(position)).putExtra("show", true);
                startActivityForResult(intent, 111);
            } else if (extension.equals("mp4")) {
                Intent intent;
                if (ggAdEnabled) {
                    intent = new Intent(getApplicationContext(), TextShowVideoActivity.class);
                } else {
                    try {
                        if (showGgAdOnClick) {
                            // Same GG placement choice as for GIFs.
                            adPlacement.showInterstitial(adPlacement.randomInt(3));
                        } else {
                            if (interstitialAd != null) {
                                // Same loaded-only check as for GIFs, with the video viewer
                                // opening right away.
                                if (interstitialAd.isLoaded()) {
                                    if (loadingDialog != null) {
                                        loadingDialog.show();
                                    }
                                    new AdDelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }
                    } catch (Exception e) {
                        new AdEventLog("Inventory Activity On Click", e.getMessage());
                    }
                    intent = new Intent(getApplicationContext(), TextShowVideoActivity.class);
                }
                intent.putExtra("path", mediaPaths.get(position)).putExtra("show", true);
                // 112 marks the video viewer's result for onActivityResult.
                startActivityForResult(intent, 112);
            }
        }
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Routes the on-screen back button through onBackPressed, so it also returns to
            // TextStartActivity.
            onBackPressed();
        }
    }

    /**
     * Waits 2000 ms, then shows the interstitial and dismisses the loading dialog. doInBackground only posts
     * to the handler, so the show itself runs on the thread that created the handler.
     */
    public class AdDelayTask extends AsyncTask<Void, Void, Void> {
        /**
         * Public named reference to the enclosing activity, reachable by code that holds this
         * task.
         */
        public final TextMyImageActivity outer = TextMyImageActivity.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            handler.postDelayed(new ShowMyImageDialogTask(this), 2000);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
