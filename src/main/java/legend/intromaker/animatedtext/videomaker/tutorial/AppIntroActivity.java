package legend.intromaker.animatedtext.videomaker.tutorial;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import app.text.video.core.slides.PermissionSlideFragment;
import app.text.video.core.slides.WelcomeSlideFragment;
import app.text.video.core.slides.TemplatesSlideFragment;
import app.text.video.core.slides.ReadySlideFragment;

/**
 * Intro slide sequence; slides are added in display order.
 */
@SuppressLint("NewApi")
public class AppIntroActivity extends b.a.a.a_2 {

    public int pageIndex = 1;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Window window = AppIntroActivity.this.getWindow();
        window.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        // Uses the same preferences file that TextMainActivity reads ad settings from.
        prefs = getSharedPreferences("app_version_code", 0);
        prefsEditor = prefs.edit();

        // The permission slide comes first and only on Android M and above, where runtime
        // permissions apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.d(new PermissionSlideFragment());
        }

        this.d(new WelcomeSlideFragment());
        this.d(new TemplatesSlideFragment());
        this.d(new ReadySlideFragment());
    }
}
