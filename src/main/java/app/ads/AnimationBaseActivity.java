/*
 * Base for screens that pass one SXDirectorInput and a reply flag along a chain of activities.
 * onCreate sets a full-screen, keep-awake window. It then takes both values from the saved state
 * if there is one, or else from the launching intent, and creates a default input when neither
 * holds one. launchNext writes them into the next intent under the same keys, and
 * onSaveInstanceState saves them under those keys too, so the three sets of keys must stay equal.
 */
package app.ads;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.meltatia.androidbridge.models.SXDirectorInput;
import com.meltatia.androidbridge.models.SXLegendProject;

import legend.intromaker.animatedtext.videomaker.helpers.TextExportPreferencesHelper;

public abstract class AnimationBaseActivity extends AppCompatActivity {
    /**
     * Shared static interpolators, created once and reused by every subclass.
     */
    public static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    public static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    public TextExportPreferencesHelper prefsHelper;
    public SXDirectorInput directorInput;
    /**
     * When true, launchNext starts the next screen for a result instead of with a plain start.
     */
    public boolean isReply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features go in before super.onCreate and before any content exists, because
        // requesting one after content is added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        this.prefsHelper = new TextExportPreferencesHelper(this);
        if (savedInstanceState != null) {
            // Saved state wins over the intent, so values changed on this screen survive
            // recreation instead of going back to the launch extras.
            this.directorInput = savedInstanceState.getParcelable("legend.intromaker.animatedtext.videomaker.extras.DIRECTOR_INPUT");
            this.isReply = savedInstanceState.getBoolean("com.facebook.orca.extra.IS_REPLY");
        } else {
            Intent intent = this.getIntent();
            this.directorInput = intent.getParcelableExtra("legend.intromaker.animatedtext.videomaker.extras.DIRECTOR_INPUT");
            this.isReply = intent.getBooleanExtra("com.facebook.orca.extra.IS_REPLY", false);
        }

        // Either source can give null, for example on a launch without the extra; this fallback
        // makes directorInput non-null for every later method.
        if (this.directorInput == null) {
            this.directorInput = new SXDirectorInput(SXLegendProject.class);
        }

        // Runs on every create, restored or not, so the stored aspect ratio always replaces
        // whatever ratio the incoming input carried.
        this.directorInput.parameters.aspect_ratio = this.prefsHelper.getAspectRatio();
    }

    public void launchNext(Activity activity, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("legend.intromaker.animatedtext.videomaker.extras.DIRECTOR_INPUT", this.directorInput);
        intent.putExtra("com.facebook.orca.extra.IS_REPLY", this.isReply);

        intent.putExtra("GG_Ads_create", "Yes_2");

        // Request code 10 is fixed; the result goes to the launching activity's onActivityResult,
        // which in this class has an empty body.
        if(this.isReply) {
            activity.startActivityForResult(intent, 10);
        } else {
            activity.startActivity(intent);
        }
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
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate, or a recreated screen falls back to the
        // intent's values.
        outState.putParcelable("legend.intromaker.animatedtext.videomaker.extras.DIRECTOR_INPUT", this.directorInput);
        outState.putBoolean("com.facebook.orca.extra.IS_REPLY", this.isReply);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
