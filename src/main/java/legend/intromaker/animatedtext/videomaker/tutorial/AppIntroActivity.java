/*
 * Shows the first-run intro slides with the AppIntro library. When the user taps done, it stores
 * isintro as true in the app_version_code preferences, opens TextStartActivity and finishes, so
 * back does not return to the intro. The permission slide comes first and is added only on Android
 * M and later, where runtime permissions exist; the welcome, templates and ready slides follow in
 * that order.
 */
package legend.intromaker.animatedtext.videomaker.tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

import app.slides.PermissionSlideFragment;
import app.slides.WelcomeSlideFragment;
import app.slides.TemplatesSlideFragment;
import app.slides.ReadySlideFragment;
import legend.intromaker.intromaker.introtext.TextStartActivity;

@SuppressLint("NewApi")
public class AppIntroActivity extends AppIntro {

    public int pageIndex = 1;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Window window = AppIntroActivity.this.getWindow();
        window.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        // The app_version_code file is shared with other screens; TextMainActivity reads its
        // interstitial unit id from it.
        prefs = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.addSlide(new PermissionSlideFragment());
        }

        this.addSlide(new WelcomeSlideFragment());
        this.addSlide(new TemplatesSlideFragment());
        this.addSlide(new ReadySlideFragment());
    }

    /**
     * The intro is done: it is not shown again, and the start screen opens.
     */
    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        prefsEditor.putBoolean("isintro", true).apply();
        startActivity(new Intent(this, TextStartActivity.class));
        finish();
    }
}
