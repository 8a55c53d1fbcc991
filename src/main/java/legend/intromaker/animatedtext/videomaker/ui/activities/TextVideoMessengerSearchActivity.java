/*
 * Hosts a full-screen search screen with a keyword field, a three-column photo grid and a spinner
 * view. Pressing the keyboard's search action shows the spinner. The activity also acts as the
 * download listener: on success it returns the downloaded file as a Uri in a RESULT_OK intent and
 * finishes, and on error it shows a toast and stays open. The cancel button finishes with
 * RESULT_CANCELED. dismissProgress is shared by both callbacks and onStop, so the spinner is
 * hidden however the screen ends.
 */
package legend.intromaker.animatedtext.videomaker.ui.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d.x.AppUtils;

import java.io.File;

import app.storage.ExportPaths;

import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.helpers.TextDownloadImageHelper;

@SuppressLint("NewApi")
public class TextVideoMessengerSearchActivity extends AppCompatActivity implements TextDownloadImageHelper.Listener {

    public Button cancelButton;
    public EditText searchField;
    public LinearLayout searchBoxContainer;
    public View progressView;
    public ProgressDialog progressDialog;

    public RelativeLayout rootLayout;
    public RecyclerView photosList;
    public Animation spinnerAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which is the point where window
        // features can still be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flickr_search);

        cancelButton = findViewById(R.id.btCancel);
        searchField = findViewById(R.id.etSearch);
        rootLayout = findViewById(R.id.lRoot);
        searchBoxContainer = findViewById(R.id.lSearchBoxContainer);
        // Uses the framework's android.R.id.progress id, so the layout must give its spinner view
        // that id for showProgress to find it.
        progressView = findViewById(android.R.id.progress);
        photosList = findViewById(R.id.rvFlickrPhotos);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Both extras are read with fallbacks: the export base path and a freshly generated
            // image name.
            bundle.getString(".extras.IMAGE_SAVE_DIR_PATH", ExportPaths.getBasePath(this));
            bundle.getString(".extras.IMAGE_SAVE_NAME", AppUtils.newImageName());

        }

        // Loaded once and reused each time showProgress starts the spinner.
        spinnerAnimation = AnimationUtils.loadAnimation(this, R.anim.spinner_rotation);

        // Uses 3 spans with orientation 1 (vertical) and reverseLayout true, so items fill from
        // the bottom of the list upward.
        photosList.setLayoutManager(new GridLayoutManager(this, 3, 1, true));
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        photosList.setHasFixedSize(true);
        searchField.requestFocus();
        // The search keyboard action is handled by the inner listener below.
        searchField.setOnEditorActionListener(new SearchEditorActionListener());
    }

    public class SearchEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action triggers progress; every other action is ignored.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchField.getText().toString();
                showProgress();
            }

            // Returning false leaves the event unconsumed, so the editor's default handling for
            // the action still runs.
            return false;
        }
    }

    public final void showProgress() {
        // If the layout has no view with the progress id, nothing is shown.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView.startAnimation(spinnerAnimation);
        }
    }


    @Override
    public void onDLImageSuccess(final File finalImagePath) {

        dismissProgress();

        final Intent result = new Intent();
        String col = getPackageName();
        Uri Photo = null;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Photo = FileProvider.getUriForFile(
                        this, col + ".provider", finalImagePath);

            }else {
                Photo = Uri.fromFile(finalImagePath);
            }
        } catch (NullPointerException ignored) {
        }
        result.setData(Photo);
        setResult(RESULT_OK, result);
        finish();
    }

    public final void dismissProgress() {
        // Nulls the dialog after cancelling, so repeated calls from onStop and the callbacks are
        // harmless. The spinner view is hidden too.
        if (progressView != null) {
            progressView.clearAnimation();
            progressView.setVisibility(View.GONE);
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void onDLImageError(String sFilePath) {
        dismissProgress();
        Toast.makeText(this, R.string.flickr_search_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop means no spinner or dialog is left attached to a window that is going
        // away.
        dismissProgress();
    }
}
