/*
 * Runs the main legend editor: the user types the legend text and picks or shoots a background
 * image, which UCrop crops before it is stretched to 1024x1024, saved as JPEG and set as the media
 * of the SXLegendProject in the inherited directorInput. The text is written to the project on
 * pause and whenever a random quote is set, and after recreation onRestoreInstanceState reloads
 * text and image from the project. onCreate also chooses, from AdPlacementHelper settings, an ad
 * placement to show or an interstitial to preload, wires the feedback dialog and toolbelt, and
 * plays an entry animation before the first draw.
 */
package legend.intromaker.animatedtext.videomaker.ui.activities;

import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.meltatia.androidbridge.models.SXLegendProject;
import com.yalantis.ucrop.UCrop;

import androidx.appcompat.app.AlertDialog;
import d.x.AppUtils;

import com.squareup.picasso.Picasso;

import app.ads2.AdEventLog;
import app.ads2.AdPlacementHelper;
import app.ads.tasks.AdAnalyticsTracker;
import app.intro.text.maker.utils.LoadingDialog;
import app.ads.AnimationBaseActivity;
import app.ads.DismissLoadingRunnable;
import app.ads.FeedbackSubmitListener;
import lib.shared.code.outline.AdEventLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;

import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.helpers.TextRateThisAppHelper;
import legend.intromaker.animatedtext.videomaker.ui.layouts.SquaredFrameLayout;
import legend.intromaker.animatedtext.videomaker.ui.layouts.ToolbeltLayout;
import legend.intromaker.intromaker.introtext.TextStartActivity;

@SuppressLint("NewApi")
public class TextMainActivity extends AnimationBaseActivity implements ToolbeltLayout.ToolbeltActionListener {

    public RelativeLayout rootLayout;

    public Button feedbackButton, stepBackButton;

    public ImageView mediaPreview;
    public ToolbeltLayout mediaToolbelt;
    public EditText legendTextInput;
    public TextView statusText;

    public SquaredFrameLayout legendSquare;

    /**
     * The 2453 result reads the camera image from this field, not from the returned intent, so it
     * must be set before that request is launched.
     */
    public Uri cameraImageUri;

    public AdPlacementHelper adPlacementHelper;
    public AdAnalyticsTracker adAnalytics;
    public LoadingDialog loadingDialog;
    public Handler handler = new Handler();
    public InterstitialAd interstitialAd = null;

    /**
     * Passed to loadInterstitial as statusClicked: true only when an on-create placement is
     * configured, which makes a loaded interstitial show the loading dialog.
     */
    public boolean adsListenerEnabled = false;

    /**
     * Set only in onCreate's fallback branch, when isGgEnabled returns true.
     */
    public boolean useGreedyGameAds = false;

    /** Set when the editor was opened to pick a legend for a caller. */
    public boolean pickMode = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            Context context = this;
            Uri iUri = null;

            switch (requestCode) {

                case 2454:
                case 348:

                    Uri selectedImageUri = data.getData();

                    // With no uri the crop is skipped and only an error toast is shown.
                    if (selectedImageUri == null) {
                        Toast.makeText(this, R.string.error_background_pick, Toast.LENGTH_LONG).show();
                    } else {
                        startCrop(selectedImageUri);
                    }
                    break;

                case 2453:
                    Uri imageUri = cameraImageUri;

                    // The camera file is announced to the media scanner before it is cropped.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(imageUri);
                    sendBroadcast(mediaScanIntent);
                    startCrop(cameraImageUri);
                    break;

                case UCrop.REQUEST_CROP:

                    final Uri finalUri = UCrop.getOutput(data);
                    // A fresh uri for the scaled JPEG, separate from the crop output finalUri;
                    // iUri also serves as the success flag below and is set to null on any
                    // failure.
                    iUri = AppUtils.newCropOutputUri(context);

                    Bitmap bitmap = null;

                    try (InputStream inputStream = context.getContentResolver().openInputStream(finalUri)) {

                        BitmapFactory.Options options = new BitmapFactory.Options();

                        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    } catch (Exception e) {
                    }
                    // Scale the cropped image to 1024x1024 and save it as JPEG
                    try {
                        // Stretches the crop to a fixed 1024x1024 canvas without keeping the
                        // aspect ratio, e.g. a 1600x900 crop is scaled by 0.64 horizontally and
                        // about 1.138 vertically. A failed decode leaves bitmap null, so this
                        // block fails and the crop is reported as failed below.
                        Bitmap out = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
                        Canvas can = new Canvas(out);
                        Matrix m = new Matrix();
                        m.setScale((float) 1024 / bitmap.getWidth(), (float) 1024 / bitmap.getHeight());
                        can.drawBitmap(bitmap, m, new Paint());
                        File croppedFile = new File(Objects.requireNonNull(iUri.getPath()));
                        try (OutputStream fOutputStream = new FileOutputStream(croppedFile)) {
                            // A false return from compress is turned into an IOException so the
                            // catch below marks the crop as failed.
                            if (!out.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream)) {
                                throw new IOException("Could not write " + croppedFile);
                            }
                            fOutputStream.flush();
                        }
                    } catch (Exception e) {
                        iUri = null;
                    }

                    if (iUri != null) {

                        // The old background is deleted only after the new file is written, so a
                        // failed crop keeps the previous image.
                        String oldMediaFilePath = ((SXLegendProject) directorInput.project).getMediaFilePath();

                        if (oldMediaFilePath != null) {
                            File oldMediaFile = new File(oldMediaFilePath);
                            oldMediaFile.delete();
                        }

                        // The crop is rewritten at the same uri each time, so the memory cache is skipped.
                        Picasso.with(context).load(finalUri).noFade().skipMemoryCache().into(mediaPreview, null);

                        ((SXLegendProject) directorInput.project).setupLegendForImage(iUri.getPath());

                    } else {
                        try {
                            // On failure the crop output is deleted so it does not stay on disk;
                            // whether the delete worked is only printed.
                            File filee = new File(Objects.requireNonNull(finalUri.getPath()));
                            if (filee.delete()) {
                                System.out.println("file Deleted :" + finalUri.getPath());
                            } else {
                                System.out.println("file not Deleted :" + finalUri.getPath());
                            }
                        } catch (Exception e) {
                        }
                        Toast.makeText(this, R.string.error_background_pick, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        // Checked apart from RESULT_OK because UCrop reports failures with its own result code.
        if (resultCode == UCrop.RESULT_ERROR) {

            UCrop.getError(data);
            Toast.makeText(this, R.string.error_background_pick, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        // A first back closes an open toolbelt; only a back with it closed opens the start screen
        // and finishes this activity.
        if (mediaToolbelt.expanded) {
            mediaToolbelt.toggleToolbelt(true);
        } else {
            Intent intent = new Intent(TextMainActivity.this, TextStartActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        Window window = TextMainActivity.this.getWindow();
        window.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);

        adPlacementHelper = new AdPlacementHelper();
        adAnalytics = new AdAnalyticsTracker();

        // getCreateMode picks the on-create placement: 1 shows placement 1 through AdEventLogger,
        // 2 preloads the ADX interstitial, 3 draws randomInt(2) and on 1 prefers ADX if enabled or
        // else placement 2, otherwise placement 3; any other mode only logs.
        if (adPlacementHelper.isOnCreateFlag(this)) {

            adsListenerEnabled = true;

            if (adPlacementHelper.getCreateMode(this) == 1) {
                AdEventLogger.showAdAndLog(adAnalytics, 3, "Main Activity OnCreate GG_ADS", "Placement 1");
            } else if (adPlacementHelper.getCreateMode(this) == 2) {
                loadInterstitial(adsListenerEnabled);
                new AdEventLog("Main Activity OnCreate Adx", "Main Activity");
            } else if (adPlacementHelper.getCreateMode(this) == 3) {
                if (adPlacementHelper.randomInt(2) == 1) {
                    if (adPlacementHelper.isAdxEnabled(this)) {
                        loadInterstitial(adsListenerEnabled);
                        new AdEventLog("Main Activity OnCreate Adx", "Main Activity");
                    } else {
                        AdEventLogger.showAdAndLog(adAnalytics, 3, "Main Activity OnCreate GG_ADS", "Placement 2");
                    }

                } else {
                    AdEventLogger.showAdAndLog(adAnalytics, 3, "Main Activity OnCreate GG_ADS", "Placement 3");
                }
            } else {
                new AdEventLog("No OnCreate", "in Main Activity");
            }
        } else {
            adsListenerEnabled = false;
            // With no Google placement, the Google fallback only flags useGreedyGameAds; otherwise
            // ADX preloads without the loading-dialog path.
            if (adPlacementHelper.isGgEnabled(this)) {
                useGreedyGameAds = true;
                new AdEventLog("OnClick GG_ADS", "Main Activity");
            } else if (adPlacementHelper.isAdxEnabled(this)) {
                loadInterstitial(adsListenerEnabled);
                new AdEventLog("OnClick ADX", "Main Activity");
            }
        }

        feedbackButton = findViewById(R.id.btnFeedback);
        stepBackButton = findViewById(R.id.btnStepBack);
        legendTextInput = findViewById(R.id.etLegendText);
        mediaPreview = findViewById(R.id.ivLegendMedia);
        legendSquare = findViewById(R.id.lLegendSquare);
        rootLayout = findViewById(R.id.lRoot);
        mediaToolbelt = findViewById(R.id.lMediaToolbelt);
        statusText = findViewById(R.id.tvStatusText);

        feedbackButton.setOnClickListener(view -> {

            AlertDialog.Builder feedbackDialogBuilder = new AlertDialog.Builder(TextMainActivity.this);

            ViewGroup feedbackDialogView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_feedback, null);
            final EditText feedbackText = feedbackDialogView.findViewById(R.id.etFeedback);

            feedbackDialogBuilder.setView(feedbackDialogView);
            feedbackDialogBuilder.setNegativeButton(android.R.string.cancel, null);
            feedbackDialogBuilder.setNeutralButton(R.string.help,
                    new HelpClickListener());
            feedbackDialogBuilder.setPositiveButton(android.R.string.ok,
                    new FeedbackSubmitListener(TextMainActivity.this,
                            feedbackText));
            feedbackDialogBuilder.show();
        });

        stepBackButton.setOnClickListener(view -> {

            // In the lambda, super means this activity's base class, so this skips the toolbelt
            // check and the start-screen launch of onBackPressed here.
            super.onBackPressed();
        });

        legendTextInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows how many characters remain, e.g. with 37 typed the counter reads the
                // R.integer.text_max_length value minus 37.
                statusText.setText(String.valueOf(getResources().getInteger(R.integer.text_max_length) - s.length()));
            }
        });

        rootLayout.setOnClickListener(view -> {

            // A tap on empty background passes true to toggleToolbelt, as the back handling does.
            mediaToolbelt.toggleToolbelt(true);
        });

        // Opened to pick a legend, so the step-back button is made visible to return to the
        // caller.
        if (Intent.ACTION_PICK.equals(getIntent().getAction())) {

            pickMode = true;

            stepBackButton.setVisibility(View.VISIBLE);
        }

        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/Gibson-SemiBold.ttf");
        legendTextInput.setTypeface(myFont);

        // Only on a fresh start; after recreation onRestoreInstanceState sets the text from the
        // project instead.
        if (savedInstanceState == null) {
            setRandomQuote();
        }

        mediaToolbelt.setOnToolbeltActionListener(this);

        // Deferred to the pre-draw pass so views are laid out before their start offsets are
        // applied.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new EntryAnimationListener());

        TextRateThisAppHelper.onCreate(this);
        TextRateThisAppHelper.showRateDialogIfNeeded(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        String legendTextData = ((SXLegendProject) directorInput.project).getLegendText();

        // Keeps the user's own text; empty text, or text equal to a built-in quote, is replaced by
        // a new random quote.
        if (legendTextData != null && !legendTextData.isEmpty() && !Arrays.asList(getResources().getStringArray(R.array.quotes)).contains(legendTextData)) {
            legendTextInput.setText(legendTextData);
        } else {
            setRandomQuote();
        }

        legendTextInput.clearFocus();

        String mediaFilePath = ((SXLegendProject) directorInput.project).getMediaFilePath();

        if (mediaFilePath != null) {
            File mediaFile = new File(mediaFilePath);
            // The stored file path is passed as a uri string with no scheme.
            mediaPreview.setImageURI(Uri.parse(String.valueOf(mediaFile)));
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Maps the aspect setting onto the frame: "large" gives 16:9, so aspectRatio = 16/9 ≈
        // 1.778, and anything else gives 1:1 = 1.0. Done in onResume so a setting changed
        // elsewhere applies when the user comes back.
        String aspectRatio = prefsHelper.getAspectRatio();

        float[] ratio = aspectRatio.equals("large") ? new float[]{16.f, 9.f} : new float[]{1.f, 1.f};

        legendSquare.aspectRatio = (double) ratio[0] / (double) ratio[1];

    }

    /**
     * Loads an interstitial with the unit id stored under ADXINTERSTITIAL, or R.string.Adx_full if
     * none is stored. When statusClicked is true and the ad loads, it shows the loading dialog and
     * starts DelayedDismissTask; any exception during setup is swallowed so the screen still
     * opens.
     */
    public void loadInterstitial(final boolean statusClicked) {

        try {

            SharedPreferences prefs = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);

            loadingDialog = new LoadingDialog(this);

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(prefs.getString("ADXINTERSTITIAL", getResources().getString(R.string.Adx_full)));

            AdRequest interstitialRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(interstitialRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    if (statusClicked) {

                        if (loadingDialog != null)
                            loadingDialog.show();
                        new DelayedDismissTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    super.onAdLoaded();
                }
            });
        } catch (Exception ignored) {
        }
    }

    public final void setRandomQuote() {

        // Picks an index in [0, quote count) from R.array.quotes and saves it to the project at
        // once, so the project never keeps a stale text.
        legendTextInput.setText(getResources().getStringArray(R.array.quotes)[new Random().nextInt(getResources().getStringArray(R.array.quotes).length)]);
        saveLegendText();
    }

    public final void startCrop(Uri uri) {

        Context context = this;
        Uri iUri = AppUtils.newCropOutputUri(context);
        String aspectRatio = prefsHelper.getAspectRatio();
        float[] ratio = aspectRatio.equals("large") ? new float[]{16.f, 9.f} : new float[]{1.f, 1.f};

        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.style_color_primary_dark));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.style_color_accent));
        options.setToolbarColor(ContextCompat.getColor(this, R.color.style_color_primary));

        UCrop.of(uri, iUri)
                .withAspectRatio(ratio[0], ratio[1])
                .withOptions(options)
                .start(this);
    }

    /**
     * A blank or whitespace-only entry is never saved; the field is reset to the project's current
     * text, e.g. typing three spaces brings back the previous legend.
     */
    public final void saveLegendText() {

        String text = legendTextInput.getText().toString();

        if (text.trim().isEmpty()) {
            legendTextInput.setText(((SXLegendProject) directorInput.project).getLegendText());
            legendTextInput.clearFocus();
        } else {
            ((SXLegendProject) directorInput.project).setLegendText(text);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        // Saving on pause keeps the project current when the crop screen or another activity takes
        // over.
        saveLegendText();
    }

    /**
     * Hides the views off their places and slides them back to zero: the step-back button from one
     * button height above, the toolbelt from two FAB sizes below, status and feedback from 30 dp
     * below, and the square and text input from a full screen height below, with delays of 300 or
     * 700 ms.
     */
    public class EntryAnimationListener implements ViewTreeObserver.OnPreDrawListener {

        @Override
        public boolean onPreDraw() {

            // Removed first so the animation runs once, not on every later draw.
            rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);

            stepBackButton
                    .setTranslationY(-getResources().getDimensionPixelOffset(R.dimen.button_height_normal));

            stepBackButton
                    .animate()
                    .translationY(0)
                    .setInterpolator(DECELERATE_INTERPOLATOR)
                    .setDuration(400)
                    .setStartDelay(300);

            mediaToolbelt.setTranslationY(getResources().getDimensionPixelOffset(R.dimen.btn_fab_size) * 2);

            mediaToolbelt
                    .animate()
                    .translationY(0)
                    .setInterpolator(OVERSHOOT_INTERPOLATOR)
                    .setStartDelay(700)
                    .setDuration(400)
                    .start();

            // 30 dp converted with the system density, e.g. 90 px at density 3.0.
            statusText.setTranslationY((int) (30 * Resources.getSystem().getDisplayMetrics().density));

            statusText
                    .animate()
                    .translationY(0)
                    .setDuration(400)
                    .setStartDelay(300);

            feedbackButton.setTranslationY((int) (30 * Resources.getSystem().getDisplayMetrics().density));

            feedbackButton
                    .animate()
                    .translationY(0)
                    .setDuration(400)
                    .setStartDelay(300);

            legendSquare.setTranslationY(AppUtils.getScreenHeight(TextMainActivity.this));

            legendSquare
                    .animate()
                    .translationY(0)
                    .setInterpolator(DECELERATE_INTERPOLATOR)
                    .setDuration(500)
                    .setStartDelay(700);

            legendTextInput.setTranslationY(AppUtils.getScreenHeight(TextMainActivity.this));

            legendTextInput
                    .animate()
                    .translationY(0)
                    .setInterpolator(DECELERATE_INTERPOLATOR)
                    .setDuration(500)
                    .setStartDelay(700);

            // Returning true lets this frame draw with the start offsets already set.
            return true;
        }
    }

    public class HelpClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // nothing to do
        }
    }

    public class DelayedDismissTask extends AsyncTask<Void, Void, Void> {
        public final TextMainActivity mainActivity = TextMainActivity.this;

        @Override
        public void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {

            // Only posts to the activity's handler, created on the main thread, so the 2000 ms
            // wait and the DismissLoadingRunnable run there, not on the pool thread.
            handler.postDelayed(new DismissLoadingRunnable(this), 2000);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            super.onPostExecute(result);
        }
    }
}
