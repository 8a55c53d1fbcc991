/*
 * Drives the screen where a text animation is previewed, given an effect and colour, exported to
 * MP4 or GIF, and then shared or offered in a snackbar. onCreate picks an interstitial path from
 * the AdPlacementHelper flags, binds the export helper, wires the pickers and share controls, and
 * loads the preview. onSXDataInstalled then fills the effect list from the Python layer and
 * enables sharing. A share action starts an export, and the helper's callbacks switch the UI
 * through setExportUiState. When an export finishes, fails or is cancelled,
 * showInterstitialAfterExport resets the share flags and shows whichever interstitial was
 * prepared.
 */
package legend.intromaker.animatedtext.videomaker.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.meltatia.androidbridge.SXAndroidBridge;
import com.meltatia.androidbridge.models.SXLegendProject;
import com.meltatia.androidbridge.python.SXPythonInterpreter;
import com.meltatia.androidbridge.widgets.SXPreview;

import app.ads.AnimationBaseActivity;
import app.ads.ExportTarget;
import app.ads.InterstitialShowRunnable;
import app.ads.SecondaryAdShowRunnable;
import app.ads.ShareButtonClickListener;
import app.effects.EffectNameRegistry;
import app.ui.effect.ColorPickerAdapter;
import app.ui.effect.EffectPickerAdapter;
import app.ui.export.TuneFragment;
import app.intro.text.maker.utils.LoadingDialog;
import app.intro.text.maker.utils.ShareIntentHelper;
import app.ads.tasks.AdAnalyticsTracker;
import app.ads2.AdEventLog;
import app.ads2.AdPlacementHelper;
import lib.shared.code.outline.AdEventLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Random;

import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.helpers.TextExportProjectHelper;
import legend.intromaker.animatedtext.videomaker.ui.layouts.CircularProgressLayout;
import legend.intromaker.animatedtext.videomaker.ui.layouts.ShareControlsLayout;

/**
 * Receives the callbacks of the bridge install, the export helper, both pickers, the tune dialog
 * and the share controls, so all export and ad state lives in the fields below.
 */
@SuppressLint("NewApi")
public class TextVideoMessengerShareActivity extends AnimationBaseActivity implements SXAndroidBridge.InstallationCallback, TextExportProjectHelper.Listener, EffectPickerAdapter.EffectSelectionListener, ColorPickerAdapter.ColorSelectionListener, TuneFragment.SettingsDialogListener, ShareControlsLayout.ShareActionListener {

    /**
     * Set from onShareAction. When true, exportFinished sends the file to a share target instead
     * of showing the snackbar. It is cleared again in showInterstitialAfterExport.
     */
    public boolean shareAfterExport;
    /**
     * Only read in this class. When true, a finished GIF export skips sharing.
     * showInterstitialAfterExport resets it to false.
     */
    public boolean pendingShare;

    /**
     * Always the opposite of shareAfterExport when an export starts. A finished export shows the
     * snackbar only while this is true.
     */
    public boolean exportSnackbarEnabled;

    /**
     * Created in loadFacebookInterstitial and shown after an export only while facebookAdActive is
     * true. onDestroy destroys it.
     */
    public InterstitialAd facebookInterstitial;
    public LinearLayout rootLayout;

    public CircularProgressLayout progressLayout;
    public ShareControlsLayout shareControls;

    /**
     * Set as soon as the Facebook load begins and cleared on a load error or when the flag is off.
     * While true, showInterstitialAfterExport takes the Facebook branch before any other.
     */
    public boolean facebookAdActive;
    public ProgressBar effectProgress;
    public RecyclerView effectPicker;
    public SXPreview preview;

    public RecyclerView colorPicker;
    /**
     * Supplies the on-create flag, the create mode, the per-network enabled checks and randomInt,
     * all of which steer which interstitial gets prepared.
     */
    public AdPlacementHelper adPolicy;
    /**
     * Shows GG placements immediately and, through showInterstitial, the post-export ad when
     * adxFallback is set.
     */
    public AdAnalyticsTracker adPlacer;


    /**
     * Created in the instance initializer, so it is bound to the thread that builds the activity.
     * The delay tasks post to it from a background thread so their runnables run back on that
     * thread.
     */
    public Handler handler;
    /**
     * True when the on-create flag is on. It is passed as isDisplay, so an ADX ad loaded in
     * onCreate is shown as soon as it loads.
     */
    public boolean adsEnabled;
    /**
     * When true and no Facebook ad is active, the post-export ad goes through adPlacer instead of
     * a loaded interstitial.
     */
    public boolean adxFallback;
    /**
     * Replaced by each load method. It is shown just before a delay task schedules the
     * interstitial.
     */
    public LoadingDialog loadingDialog;
    public EffectPickerAdapter effectAdapter;
    public TextExportProjectHelper exportHelper;
    public ColorPickerAdapter colorAdapter;
    /**
     * Loaded only by loadAdxInterstitialGoogle. It is shown through AdxDelayTask when it loads
     * with isDisplay true.
     */
    public com.google.android.gms.ads.InterstitialAd adxInterstitial;
    /**
     * Written by both loadAdMobInterstitial and loadAdxInterstitial, the latter with the ADX unit
     * id, so whichever ran last owns it. showInterstitialAfterExport shows it once isLoaded is
     * true.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    {
            // Runs before any constructor body, so every ad path starts disabled and no
            // interstitial exists until a load method assigns one.
            adsEnabled = false;
            adxFallback = false;
            facebookAdActive = false;
            handler = new Handler();
            adxInterstitial = null;
            adMobInterstitial = null;
        }

    /**
     * The preview was paused when the tune dialog opened, so it restarts here. The chosen ratio is
     * always stored, but the project is reloaded only when it differs from fragment.aspectRatio.
     * If the two are equal, the preview keeps its current project.
     */
    @Override
    public void onSettingsDismissed(TuneFragment fragment) {
        preview.start();
        directorInput.parameters.aspect_ratio = fragment.selectedAspectRatio;
        if (!fragment.aspectRatio.equals(fragment.selectedAspectRatio)) {
            reloadProject(false);
        }
    }

    // TuneFragment.SettingsDialogListener methods end
    // TextExportProjectHelper.Listener methods start

    @Override
    public void exportError() {
        // Failure restores the share buttons with animation and then follows the same ad step as a
        // normal finish.
        Toast.makeText(this, getString(R.string.notif_export_failed), Toast.LENGTH_LONG).show();
        setExportUiState(false, true);
        showInterstitialAfterExport();
    }

    @Override
    public void exportFinished(String path, String format, int quality) {
        // The UI leaves export mode before routing the file, so the buttons return whether the
        // share succeeds or not.
        setExportUiState(false, true);
        if (shareAfterExport) {
            switch (format) {
                case "mp4" :
                    // ExportTarget.selected 0 picks the first hard-coded package and 1 the second;
                    // any other value opens the system chooser. For example, selected 1 with
                    // format "mp4" calls shareMp4With on the second package. A format other than
                    // "mp4" or "gif" matches no case and shares nothing.
                    if (ExportTarget.selected == 0) {

                        shareMp4With("com.whatsapp",path);
                                                  }
                    else if (ExportTarget.selected == 1) {
                        shareMp4With("com.instagram.android",path);

                    }
                    else{

                        ShareIntentHelper.share(this, getShareUri(getPackageName(), new File(path)), "video/mp4",
                                getString(R.string.share_legend));
                    }
                    break;
                case "gif":
                    // The URI is built before the pendingShare check, but only the chooser branch
                    // uses it.
                    Uri gifUri = getShareUri(getPackageName(), new File(path));
                    // A pending share ends the GIF case without sharing, although the interstitial
                    // still follows below.
                    if (pendingShare) {
                        break;
                    }
                    else {
                        if (ExportTarget.selected== 0) {

                            shareGifWith("com.whatsapp",path);
                        } else if (ExportTarget.selected == 1) {
                            shareGifWith("com.instagram.android",path);

                        }
                        else{


                            ShareIntentHelper.share(this, gifUri, "image/gif",
                                    getString(R.string.share_legend));
                        }
                        break;
                    }
            }
        }
        else if (exportSnackbarEnabled) {
            // The snackbar stays up for 7000 ms. Its "view" action passes the format and path to
            // ShareButtonClickListener.
            Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.export_finished, format, quality), 7000);
            View view = snackbar.getView();
            snackbar.setActionTextColor(getResources().getColor(R.color.Black))
                    .setAction(R.string.view, new ShareButtonClickListener(this, format, path));
            // The text colour is reached through the Material snackbar's own text view id, because
            // Snackbar offers no direct text colour setter here.
            TextView snackbarText = view.findViewById(R.id.snackbar_text);
            snackbarText.setTextColor(getResources().getColor(R.color.ucrop_color_widget_text));
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.ucrop_color_default_crop_frame));
            snackbar.show();
        }
        // showInterstitialAfterExport must run after routing, because it clears shareAfterExport
        // and the snackbar flag that the branches above read.
        checkPendingShare();
        showInterstitialAfterExport();
    }

    /**
     * Reads the "FB" flag from the "app_version_code" preferences. When set, it loads a Facebook
     * interstitial, and a load error falls back to AdMob, then GG, then ADX. When unset, it
     * follows the same order at once, except that GG only sets adxFallback instead of showing
     * immediately.
     */
    public void loadFacebookInterstitial() {
        SharedPreferences appVersionCodePrefs = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        if (appVersionCodePrefs.getBoolean("FB", false)) {
            try {
                facebookAdActive = true;
                // The placement id comes from resources, unlike the Google units, which prefer a
                // preference value.
                facebookInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_full));
                InterstitialAdListener listener = new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Clearing the flag stops showInterstitialAfterExport from picking the
                        // failed Facebook ad.
                        facebookAdActive = false;
                        if (adPolicy.isAdmobEnabled(TextVideoMessengerShareActivity.this)) {
                            // Loaded with isDisplay false, so the AdMob ad waits for the end of an
                            // export.
                            TextVideoMessengerShareActivity.this.loadAdMobInterstitial(false);
                            new AdEventLog("FB Fail ADMOB", "Creator Activity");

                        } else {
                            if (adPolicy.isGgEnabled(TextVideoMessengerShareActivity.this)) {
                                // On this error path GG is shown right away through adPlacer,
                                // rather than deferred with adxFallback.
                                AdEventLogger.showAdAndLog(TextVideoMessengerShareActivity.this.adPlacer, 3, "FB Fail GG_ADS", "Creator Activity");
                            } else if (adPolicy.isAdxEnabled(TextVideoMessengerShareActivity.this)) {
                                TextVideoMessengerShareActivity.this.loadAdxInterstitial(false);
                                new AdEventLog("FB Fail ADX", "Creator Activity");
                            }
                        }


                    }
                };
                // The listener goes in the load config, so load errors reach onError above. Any
                // exception while building the ad is swallowed by the catch below.
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
            } catch (Exception e1) {
            }


        } else {

            // With the flag off no Facebook ad exists, so the post-export step must not take the
            // Facebook branch.
            facebookAdActive = false;
            if (adPolicy.isAdmobEnabled(TextVideoMessengerShareActivity.this)) {
                TextVideoMessengerShareActivity.this.loadAdMobInterstitial(false);
                new AdEventLog("FB Fail ADMOB", "Creator Activity");

            } else {
                if (adPolicy.isGgEnabled(TextVideoMessengerShareActivity.this)) {
                    // GG is deferred: setting adxFallback makes the post-export step call
                    // adPlacer.showInterstitial.
                    adxFallback = true;
                    new AdEventLog("FB Close GG_ADS", "Creator Activity");
                } else if (adPolicy.isAdxEnabled(TextVideoMessengerShareActivity.this)) {
                    adxFallback = false;
                    // Loads into adMobInterstitial with the ADX unit, which the post-export step
                    // shows if it has loaded.
                    loadAdxInterstitial(false);
                    new AdEventLog("FB Close ADX", "Creator Activity");
                } else {
                    // No network is enabled, so nothing is prepared on this path.
                    new AdEventLog("FB/GG/Adx/Admob Close", "Creator Activity");
                }
            }




        }


    }

    @Override
    public void exportProgress(int progress) {
        // Progress goes straight to the circular layout; any scaling is left to
        // CircularProgressLayout.
        progressLayout.setProgress(progress);
    }

    @Override
    public void exportStarted(String format, int quality) {
        // The secondary progress is cleared so a previous export's value does not show at the
        // start.
        progressLayout.progressBar.setSecondaryProgress(0);
        progressLayout.progressText.setText(getString(R.string.export_progress, format, quality));
        setExportUiState(true, true);
        String aspectRatio = directorInput.parameters.aspect_ratio;
        EffectPickerAdapter adapter = effectAdapter;

        // The aspect ratio and effect name are read from the project and adapter but not used
        // further here; the lookup still throws if effectNames is null or selectedPosition is out of
        // range.
        String effect = EffectNameRegistry.displayNames.get(adapter.effectNames[adapter.selectedPosition]);

    }

    /**
     * Switches between export mode and share mode. Export mode shows the progress overlay, enables
     * cancel, hides the share buttons and freezes the preview; share mode reverses this and
     * restarts the preview. The animate argument is false only from onResume, which snaps to the
     * right state.
     */
    public final void setExportUiState(boolean exporting, boolean animate) {
        progressLayout.setVisibility(exporting ? View.VISIBLE : View.INVISIBLE);
        progressLayout.cancelButton.setEnabled(exporting);
        if (exporting) {
            // animateOnLayout tracks whether the buttons are currently shown, so repeated calls
            // with the same state never re-run the animation.
            if (shareControls.animateOnLayout) {
                shareControls.animateButtons(false, animate, 0);
                shareControls.animateOnLayout = false;
            }
            // Seeking to a fixed position before pausing leaves a still frame on screen during the
            // export.
            preview.seekTo(4000);
            preview.pause();
            return;
        }
        if (!shareControls.animateOnLayout) {
            shareControls.animateButtons(true, animate, 0);
            shareControls.animateOnLayout = true;
        }
        preview.start();
    }

    @Override
    public void onBackPressed() {

        // While an export runs, Back cancels it and stays on the screen. Only when no export is
        // running does the activity close.
        if (exportHelper.isExportRunning()) {
            exportHelper.cancelExport(this);
            setExportUiState(false, true);
            showInterstitialAfterExport();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // The listener is registered before the layout is set, but bind is deferred until the
        // views and cancel button exist.
        exportHelper = new TextExportProjectHelper();
        exportHelper.registerListener(this);

        setContentView(R.layout.activity_share);

        adPolicy = new AdPlacementHelper();
        this.adPlacer = new AdAnalyticsTracker();
        // With the on-create flag, mode 1 shows GG immediately, and mode 2 loads ADX and shows it
        // on load because adsEnabled is true. Mode 3 uses ADX only when randomInt(2) returns 1 and
        // ADX is enabled, and otherwise shows GG. Any other mode only logs.
        if (this.adPolicy.isOnCreateFlag(this)) {
            this.adsEnabled = true;
            if (this.adPolicy.getCreateMode(this) == 1) {

                AdEventLogger.showAdAndLog(this.adPlacer, 3, "Creator Activity OnCreate GG_ADS", "Placement 1");
            } else if (this.adPolicy.getCreateMode(this) == 2) {
                loadAdxInterstitialGoogle(this.adsEnabled);
                new AdEventLog("Creator Activity OnCreate Adx", "Creator Activity");
            } else if (this.adPolicy.getCreateMode(this) == 3) {
                if (this.adPolicy.randomInt(2) == 1) {
                    if (this.adPolicy.isAdxEnabled(this)) {
                        loadAdxInterstitialGoogle(this.adsEnabled);
                        new AdEventLog("Creator Activity OnCreate Adx", "Creator Activity");
                    } else {
                        AdEventLogger.showAdAndLog(this.adPlacer, 3, "Creator Activity OnCreate GG_ADS", "Placement 2");
                    }
                } else {
                    AdEventLogger.showAdAndLog(this.adPlacer, 3, "Creator Activity OnCreate GG_ADS", "Placement 3");
                }
            } else {
                new AdEventLog("No OnCreate", "in Creator Activity");
            }
        } else {
            //  ******ADX OR FALLBACK FACEBOOK  SELECTION ***begin
            this.adsEnabled = false;
            if (this.adPolicy.isGgEnabled(this)) {
                this.adxFallback = true;
                new AdEventLog("OnClick GG_ADS", "Creator Activity");
            } else if (this.adPolicy.isAdxEnabled(this)) {
                this.adxFallback = false;
                loadAdxInterstitialGoogle(this.adsEnabled);
                new AdEventLog("OnClick ADX", "Creator Activity");
            } else {
                loadFacebookInterstitial();
            }
        }

        progressLayout = this.findViewById(R.id.lCircularProgress);
        preview = this.findViewById(R.id.lPreview);
        rootLayout  = this.findViewById(R.id.lRoot);
        shareControls = this.findViewById(R.id.lShareControls);

        effectProgress = this.findViewById(R.id.pbEffectProgress);
        effectPicker = this.findViewById(R.id.rvEffectPicker);



        colorPicker = this.findViewById(R.id.rvLegendColorPicker);

        // Tapping the preview toggles play and pause.
        preview.setOnClickListener((v) -> preview.togglePause());

        this.findViewById(R.id.btnTune).setOnClickListener((v) -> {
            // The preview is paused while the dialog is open; onSettingsDismissed starts it again.
            new TuneFragment().show(getSupportFragmentManager(), "tune");
            preview.pause();
        });

        this.findViewById(R.id.btnCancelExport).setOnClickListener((v) -> {
            // Cancel passes false so the UI returns to share mode, then offers the same
            // post-export ad as Back.
            exportHelper.cancelExport(this);
            cancelExportUi(false);
            showInterstitialAfterExport();
        });

        exportHelper.bind();

        // Only a fresh start picks a random colour, using nextInt(7), so one of COLORS entries 0
        // to 6. A restored activity keeps the project's colour.
        if (savedInstanceState == null) {
            SXLegendProject.LegendColor c = SXLegendProject.COLORS[new Random().nextInt(7)];
            ((SXLegendProject) directorInput.project).color = c.name;
        }

        effectAdapter = new EffectPickerAdapter();
        // The effect picker starts on the effect index stored in the project.
        effectAdapter.selectedPosition = ((SXLegendProject) directorInput.project).effect;
        effectAdapter.listener = this;
        effectPicker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectPicker.setHasFixedSize(true);
        effectPicker.setItemAnimator(null);

        colorAdapter = new ColorPickerAdapter(Arrays.asList(SXLegendProject.COLORS));
        String currentColor = ((SXLegendProject) directorInput.project).color;
        // indexOf returns -1 when no list entry equals the probe colour built from the current
        // name.
        colorAdapter.selectedPosition = colorAdapter.legendColors.indexOf(new SXLegendProject.LegendColor(currentColor, 0, 0));
        colorAdapter.listener = this;
        colorPicker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorPicker.setHasFixedSize(true);
        colorPicker.setItemAnimator(null);

        // The adapters are attached only in the first pre-draw pass, together with the preview
        // fade-in.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawAnimator());

        // Sharing stays disabled until onSXDataInstalled has loaded the effect names, which
        // exportStarted needs for its lookup.
        shareControls.setEnabled(false);
        shareControls.setOnShareActionListener(this);
        // In compact mode the main button is scaled to 80% and the three option buttons are hidden
        // and disabled. Re-adding the views puts saveButton last, so it is drawn on top.
        if (isReply) {
            ShareControlsLayout controls = shareControls;
            controls.compactMode = true;
            controls.saveButton.setScaleX(0.8F);
            controls.saveButton.setScaleY(0.8F);
            controls.shareButton.setVisibility(View.INVISIBLE);
            controls.whatsAppButton.setVisibility(View.INVISIBLE);
            controls.instaButton.setVisibility(View.INVISIBLE);
            controls.shareButton.setEnabled(false);
            controls.whatsAppButton.setEnabled(false);
            controls.instaButton.setEnabled(false);
            controls.removeAllViews();
            controls.addView(controls.shareButton);
            controls.addView(controls.whatsAppButton);
            controls.addView(controls.instaButton);
            controls.addView(controls.saveButton);
        }

        // Triggers onSXDataInstalled once the bridge data is installed.
        SXAndroidBridge.notifyWhenInstalled(this);
        preview.setProgressAnimation(R.anim.spinner_rotation);
        preview.load(directorInput);
    }

    @Override
    public void onSXDataInstalled() {
        // This asks the Python layer for the effect names for the current project. On an error the
        // spinner is hidden and the error is shown; sharing stays disabled.
        SXPythonInterpreter.executeFunction("get_text_effect_names", "director.api.mobile", new String[]{directorInput.toJson()},
                new SXPythonInterpreter.Listener() {
                    @Override public void onError(String code, final String message) {
                        // The interpreter's callbacks touch views here, so both results are posted
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                effectProgress.setVisibility(View.GONE);
                                Toast.makeText(TextVideoMessengerShareActivity.this, message, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String callId, String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result must be a JSON array of strings; Gson turns it into
                                // the array that the adapter and exportStarted index by
                                // selectedPosition.
                                effectAdapter.effectNames = new Gson().fromJson(result, String[].class);
                                effectAdapter.notifyDataSetChanged();
                                effectProgress.setVisibility(View.GONE);
                                shareControls.setEnabled(true);
                            }
                        });
                    }
                });
    }

    /**
     * A one-shot pre-draw hook that fades the preview in and attaches the picker adapters at the
     * first frame.
     */
    public class PreDrawAnimator implements ViewTreeObserver.OnPreDrawListener {

        @Override
        public boolean onPreDraw() {
            // Removing itself first makes this run only once, even though the tree draws many
            // times.
            rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);

            preview.setAlpha(0);
            // The fade waits 500 ms and then runs for 400 ms.
            preview.animate().alpha(1).setStartDelay(500).setDuration(400).setInterpolator(DECELERATE_INTERPOLATOR);

            colorPicker.setAdapter(colorAdapter);
            effectPicker.setAdapter(effectAdapter);

            // Returning true lets the current frame draw.
            return true;
        }
    }

    /**
     * Always animates; the argument only chooses between export mode and share mode.
     */
    public final void cancelExportUi(boolean exporting) {
        setExportUiState(exporting, true);
    }

    @Override
    public void onShareAction(boolean share, String format) {
        // The two flags are set as opposites, so a finished export either shares or shows the
        // snackbar, never both.
        shareAfterExport = share;
        exportSnackbarEnabled = !share;
        // Only the exact string "gif" starts a GIF export; anything else exports MP4 at the
        // quality stored in prefsHelper.
        if (format.equals("gif")) {
            exportHelper.startGIFExport(this, directorInput);
        } else {
            exportHelper.startMP4Export(this, directorInput, prefsHelper.getQuality());
        }
    }

    public final void checkPendingShare() {
        if ((!shareAfterExport || !pendingShare) && !shareAfterExport) {
            boolean snackbarEnabled = exportSnackbarEnabled;
        }
    }

    /**
     * From Android N (API 24) it returns a content URI from the FileProvider with authority
     * packageName + ".provider"; earlier versions get a plain file URI. A NullPointerException
     * leaves the result null.
     */
    public Uri getShareUri(String packageName, File file) {
        Uri uri = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, packageName + ".provider", file);
            }
            else {
                uri = Uri.fromFile(file);
            }
        }
        catch (NullPointerException ignored) {
        }

        return uri;
    }

    /**
     * Reloads the preview with the current project and clears the helper's saved path. Any
     * exception is shown as a toast instead of propagating.
     */
    public final void reloadProject(boolean reset) {
        try {
            preview.load(directorInput, reset);
            exportHelper.resetSavedPath();
        }
        catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The flags are cleared first, so a later callback cannot share the same export again.
     */
    public final void showInterstitialAfterExport() {
        exportSnackbarEnabled = false;
        shareAfterExport = false;
        pendingShare = false;
        // Only one ad is tried, in this order: Facebook, then adxFallback, then a loaded
        // interstitial in adMobInterstitial.
        if (facebookAdActive) {
            try {
                if (facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                } else {
                    Log.d("Export Ads Error:", "No Export Ads Show");
                }
            } catch (Exception ignored) {

            }
        }
        else if (adxFallback) {
            // The placement index comes from adPlacer.randomInt(3).
            adPlacer.showInterstitial(adPlacer.randomInt(3));
        } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            // The delay task shows the ad 2000 ms later, giving the loading dialog time on screen.
            new InterstitialDelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown errors are swallowed so that destroy always completes.
        super.onDestroy();
        try {
            exportHelper.unbind();
            if (exportHelper != null) {
                exportHelper.clearListener();
                exportHelper = null;
            }
          // The Facebook ad is destroyed only if it was created.
          if (facebookInterstitial != null) {
                facebookInterstitial.destroy();
            }

        }
        catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        // The preview stops while the activity is not visible.
        preview.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        preview.start();
        // An export may have started, finished or been cancelled while paused, so the UI is
        // matched to the helper's real state without animation.
        setExportUiState(exportHelper.isExportRunning(), false);
    }
    //********************************** Admob Interstitial **************************************** begin
    public void loadAdMobInterstitial(final boolean isDisplay) {
        try {
            SharedPreferences prefs = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
            loadingDialog = new LoadingDialog(this);

            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId(prefs.getString("ADMOBINTERSTITIAL", getResources().getString(R.string.Admob_full)));
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);


            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                }

                @Override
                public void onAdLoaded() {
                    if (isDisplay) {
                        if (loadingDialog != null)
                            loadingDialog.show();
                        new InterstitialDelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                    super.onAdLoaded();
                }
            });
        } catch (Exception e) {


        }
    }

    /**
     * Used for the AdMob-style interstitial. Its background step only schedules
     * SecondaryAdShowRunnable on the handler, so the runnable runs 2000 ms later on the handler's
     * thread; the activity field lets it reach this activity.
     */
    public class InterstitialDelayTask extends AsyncTask<Void, Void, Void> {
        public final TextVideoMessengerShareActivity activity = TextVideoMessengerShareActivity.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            handler.postDelayed(new SecondaryAdShowRunnable(this), 2000);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }



    /**
     * Same as loadAdMobInterstitial, but with the ADXINTERSTITIAL unit id. It still stores the ad
     * in adMobInterstitial, so the post-export step and the delay task treat it the same way.
     */
    public void loadAdxInterstitial(final boolean isDisplay) {
        try {
            SharedPreferences prefs = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
            loadingDialog = new LoadingDialog(this);

            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId(prefs.getString("ADXINTERSTITIAL", getResources().getString(R.string.Adx_full)));
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);


            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                }

                @Override
                public void onAdLoaded() {
                    if (isDisplay) {
                        if (loadingDialog != null)
                            loadingDialog.show();
                        new InterstitialDelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                    super.onAdLoaded();
                }
            });
        } catch (Exception e) {


        }
        //********************************** Admob Interstitial **************************************** end
    }

    /**
     * Same pattern as InterstitialDelayTask, but it schedules InterstitialShowRunnable, which
     * pairs with adxInterstitial.
     */
    public class AdxDelayTask extends AsyncTask<Void, Void, Void> {
        public final TextVideoMessengerShareActivity activity = TextVideoMessengerShareActivity.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            handler.postDelayed(new InterstitialShowRunnable(this), 2000);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }



    /**
     * Loads into adxInterstitial, which showInterstitialAfterExport does not check. It is shown
     * only when it loads with isDisplay true.
     */
    public void loadAdxInterstitialGoogle(final boolean isDisplay) {
        try {
            SharedPreferences prefs = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
            loadingDialog = new LoadingDialog(this);

            adxInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adxInterstitial.setAdUnitId(prefs.getString("ADXINTERSTITIAL", getResources().getString(R.string.Adx_full)));
            AdRequest adRequest = new AdRequest.Builder().build();
            adxInterstitial.loadAd(adRequest);


            adxInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                }

                @Override
                public void onAdLoaded() {
                    if (isDisplay) {
                        if (loadingDialog != null)
                            loadingDialog.show();
                        new TextVideoMessengerShareActivity.AdxDelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                    super.onAdLoaded();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Shares a GIF directly to one app. getPackageInfo checks that the package is installed, and a
     * NameNotFoundException shows "App not found" instead.
     */
    public final void shareGifWith(String packageName , String filePath) {

        PackageManager localPackageManager = getApplicationContext().getPackageManager();
        boolean blnAppInstalled = false;
        try {
            localPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            blnAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            blnAppInstalled = false;
        }

        if (blnAppInstalled) {

            // Create new intent object that we want to share.
            Intent subject_intent = new Intent(Intent.ACTION_SEND);

            java.io.File f = new File(filePath);


            InputStream is = null;
            BufferedReader br = null;
            String line = null;
            try {
                is = new FileInputStream(filePath);
                br = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println(sb.toString());
                System.out.println("\nDone!");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                subject_intent.putExtra(android.content.Intent.EXTRA_TEXT, "Now Create a Coolest text animation for story or status using this application\n https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName());
                subject_intent.setType("text/plain");


                // The FileProvider URI is used on every SDK level here, unlike getShareUri.
                subject_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.getApplicationContext(), this.getApplicationContext().getPackageName() + ".provider", f));
                // This second setType replaces "text/plain", so the target receives the image type
                // with the promotional text as an extra.
                subject_intent.setType("image/*");
                subject_intent.setPackage(packageName);
                // setPackage limits the intent to the checked app. A FileProvider or launch
                // failure is only logged.
                startActivity(subject_intent);
            } catch (Exception baseException) {
                Log.e("FILE PROVIDER:", String.valueOf(baseException.getMessage()));
            }

        } else {
            Toast.makeText(getApplicationContext(), "App not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareGifWith, but with the "video/mp4" type.
     */
    public final void shareMp4With(String packageName, String filePath) {
        PackageManager localPackageManager = getApplicationContext().getPackageManager();
        boolean blnAppInstalled = false;
        try {
            localPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            blnAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            blnAppInstalled = false;
        }

        if (blnAppInstalled) {

            // Create new intent object that we want to share.
            Intent subject_intent = new Intent(Intent.ACTION_SEND);

            java.io.File f = new File(filePath);


            InputStream is = null;
            BufferedReader br = null;
            String line = null;
            try {
                is = new FileInputStream(filePath);
                br = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println(sb.toString());
                System.out.println("\nDone!");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                subject_intent.putExtra(android.content.Intent.EXTRA_TEXT, "Now Create a Coolest text animation for story or status using this application\n https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName());
                subject_intent.setType("text/plain");


                subject_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this.getApplicationContext(), this.getApplicationContext().getPackageName() + ".provider", f));
                // Replaces the earlier "text/plain" type, so the receiving app sees a video.
                subject_intent.setType("video/mp4");
                subject_intent.setPackage(packageName);
                startActivity(subject_intent);
            } catch (Exception baseException) {
                Log.e("FILE PROVIDER:", String.valueOf(baseException.getMessage()));
            }

        } else {
            Toast.makeText(getApplicationContext(), "App not found", Toast.LENGTH_SHORT).show();
        }
    }



}
