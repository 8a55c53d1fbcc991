/*
 * Shows one GIF, whose path comes from the "path" extra, through Glide, with back, delete and
 * share buttons handled by onClick. When the "show" extra is false, the delete button is hidden.
 * Delete removes the file and its MediaStore entry, sets RESULT_OK and goes back, which is how the
 * gallery learns to drop the row. onCreate also adds a GG native ad and, when adHelper.isGgEnabled
 * is true, runs the same creation-time ad plan as the gallery, with GifAdDelayTask showing a
 * loaded Google interstitial after 2000 ms.
 */
package legend.intromaker.intromaker.introtext;

import app.ads.tasks.ShowGifDialogTask;

import android.content.ContentResolver;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.greedygame.core.adview.GGAdview;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import app.intro.text.maker.utils.LoadingDialog;
import app.ads.tasks.AdAnalyticsTracker;
import app.ads2.AdEventLog;
import app.ads2.AdPlacementHelper;
import lib.shared.code.outline.AdEventLogger;

import java.io.File;
import java.io.IOException;

import legend.intromaker.animatedtext.videomaker.R;

public class TextShowGifActivity extends AppCompatActivity implements View.OnClickListener {

    public Handler handler = new Handler();
    public LoadingDialog loadingDialog;
    public AdPlacementHelper adHelper;
    public AdAnalyticsTracker ggAdPlacement;
    public InterstitialAd interstitialAd = null;
    public boolean ggAdEnabled = false;
    public File mediaFile;
    public ImageButton backButton, deleteButton, shareButton;
    public boolean showDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_gif);

        //gettting string value from intent
        String path = getIntent().getExtras().getString("path");
        // getBoolean returns false when "show" is absent, which hides the delete button.
        showDelete = getIntent().getExtras().getBoolean("show");
        mediaFile = new File(path);


        //        Native GG ad
        LinearLayout nativeAdView = findViewById(R.id.native_ad_container);
        final GGAdview nativeAd = new GGAdview(this);
// Set the ad_unit id
        nativeAd.setUnitId(getResources().getString(R.string.GG_Native));
// Set the maximum content height
        nativeAd.setAdsMaxHeight(800);
        nativeAdView.addView(nativeAd, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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

//        Ads With condition
        adHelper = new AdPlacementHelper();
        ggAdPlacement = new AdAnalyticsTracker();
        // Mode 1 shows GG placement 1, and mode 2 shows a Google interstitial once loaded. Mode 3
        // splits by randomInt(2) and isAdxEnabled between that interstitial and GG placements 2 or
        // 3. Without GG, this screen shows no interstitial at all.
        if (adHelper.isGgEnabled(TextShowGifActivity.this)) {
            ggAdEnabled = true;
            if (adHelper.getCreateMode(TextShowGifActivity.this) == 1) {
                AdEventLogger.showAdAndLog(ggAdPlacement, 3, "GIF Show Activity OnCreate GG_ADS", "Placement 1");
            } else if (adHelper.getCreateMode(TextShowGifActivity.this) == 2) {
                loadAdxInterstitial(ggAdEnabled);
                new AdEventLog("GIF Show Activity OnCreate Adx", "GIF Show Activity");
            } else if (adHelper.getCreateMode(TextShowGifActivity.this) == 3) {
                if (adHelper.randomInt(2) == 1) {
                    if (adHelper.isAdxEnabled(TextShowGifActivity.this)) {
                        loadAdxInterstitial(ggAdEnabled);
                        new AdEventLog("GIF Show Activity OnCreate Adx", "GIF Show Activity");
                    } else {
                        AdEventLogger.showAdAndLog(ggAdPlacement, 3, "GIF Show Activity OnCreate GG_ADS", "Placement 2");
                    }
                } else {
                    AdEventLogger.showAdAndLog(ggAdPlacement, 3, "GIF Show Activity OnCreate GG_ADS", "Placement 3");
                }
            } else {
                new AdEventLog("No OnCreate", "in GIF Show Activity");
            }

        } else {
            ggAdEnabled = false;
        }

//        binding view by id
        ImageView imageView = findViewById(R.id.imageView1);
        backButton = findViewById(R.id.btn_back);
        deleteButton = findViewById(R.id.btn_delete);
        shareButton = findViewById(R.id.btn_share);


        if (!showDelete) {
            deleteButton.setVisibility(View.GONE);
        }

        //clcik listener
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

//        Load the GIF into the image view
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(imageView);
        // Loads through a Glide request manager tied to this activity's lifecycle.
        // GlideDrawableImageViewTarget plays animated GIF drawables in the view.
        RequestManagerRetriever.get().get(this).load(path).into(imageViewTarget);
    }

    //    Load AdX Interstitial
    public void loadAdxInterstitial(boolean show_dailog) {
        try {

            //App Version
            SharedPreferences prefs = getSharedPreferences("app_version_code", MODE_PRIVATE);

            //loading dialog
            loadingDialog = new LoadingDialog(TextShowGifActivity.this);

            //google Ad
            interstitialAd = new InterstitialAd(this);
            // Unit id from the "ADXINTERSTITIAL" preference, or R.string.Adx_full when the key is
            // absent.
            interstitialAd.setAdUnitId(prefs.getString("ADXINTERSTITIAL", getResources().getString(R.string.Adx_full)));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // show_dailog is true on every call in this file, because onCreate passes
                    // ggAdEnabled only after setting it true.
                    if (show_dailog) {
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                        new GifAdDelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

    //   onDestroy
    @Override
    public void onDestroy() {
        // A loading dialog still up for a pending interstitial goes with this screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

//    onBack Pressed

    @Override
    public void onBackPressed() {
        // Finishes through the default back handling, which carries any result set beforehand back
        // to the gallery.
        super.onBackPressed();
    }

//    onClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_delete:
                // Deleting a missing file, or a failed delete, returns without a result, so the
                // gallery keeps the row.
                if (mediaFile.exists()) {
                    // A missing file, or a delete that fails, returns without a result, so the
                    // gallery keeps the row.
                    if (!mediaFile.delete()) return;
                } else {
                    return;
                }
                // Runs only after the file itself is gone, to clear its media index entry.
                deleteFile(getContentResolver(), mediaFile);
                // setResult must come before onBackPressed finishes the activity, or the gallery
                // receives RESULT_CANCELED and keeps the row.
                setResult(RESULT_OK);
                onBackPressed();
                break;
            case R.id.btn_share:
                String shareBody = getResources().getString(R.string.app_name);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);

                // getUriForFile needs a FileProvider registered under this authority whose paths
                // include mediaFile.
                String authority = getPackageName() + ".provider";
                // If the lookup throws NullPointerException, imageUri stays null and the chooser
                // still opens with no stream attached.
                Uri imageUri = null;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(TextShowGifActivity.this, authority, mediaFile);
                    } else {
                        imageUri = Uri.fromFile(mediaFile);
                    }
                } catch (NullPointerException e) {
                }
                shareIntent.setType("image/gif");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                break;
        }
    }

    //    delete file
    void deleteFile(@NonNull ContentResolver resolver, @NonNull File file) {
        // Every exception is swallowed, so a failure here never stops the delete flow in onClick.
        try {
            String myPath;
            try {
                // The canonical path is tried first because the _data column may hold either form.
                // The absolute path is the fallback when resolving fails.
                myPath = file.getCanonicalPath();
            } catch (IOException e) {
                myPath = file.getAbsolutePath();
            }
            Uri externalUri = MediaStore.Files.getContentUri("external");
            // Deletes media-index rows whose _data column equals the path; count is the number of
            // rows removed.
            int count = resolver.delete(externalUri, "_data=?", new String[]{myPath});
            // A second try is made only when nothing matched and the absolute path differs. For
            // example, a path through a symbolic link has a canonical form that differs from its
            // absolute one.
            if (count == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(myPath)) {
                    resolver.delete(externalUri,
                            "_data=?", new String[]{absolutePath});
                }
            }
        } catch (Exception ignored) {
        }
    }

    //      Add Delay
    public class GifAdDelayTask extends AsyncTask<Void, Void, Void> {
        /**
         * Started only from the interstitial's onAdLoaded, so the loading dialog shown there stays
         * up through the delay.
         */
        public final TextShowGifActivity outer = TextShowGifActivity.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Posts the show, which dismisses the loading dialog, 2000 ms later.
            handler.postDelayed(new ShowGifDialogTask(this), 2000);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
