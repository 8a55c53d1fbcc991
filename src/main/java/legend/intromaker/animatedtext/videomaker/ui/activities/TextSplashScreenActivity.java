/*
 * Shows a full-screen splash, stores the app's version code in preferences and checks for an
 * active network connection. When the device is online, it posts the package name to a remote
 * endpoint and hands the response to SplashConfigHandler, which is built with this activity. When
 * offline, it schedules navigation itself after 2 s. The navigation runnable opens
 * TextStartActivity if the "isintro" preference is true, otherwise AppIntroActivity, but only
 * while the window has focus. The splashdone and windowFocused flags let onWindowFocusChanged post
 * navigation again when focus comes back after a missed run.
 */
package legend.intromaker.animatedtext.videomaker.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.ads2.AdPlacementHelper;
import app.ads.SplashConfigHandler;

import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.tutorial.AppIntroActivity;
import legend.intromaker.intromaker.introtext.TextStartActivity;

public class TextSplashScreenActivity extends AppCompatActivity {

    /**
     * Fetched in onCreate from the application context and used once to read the active network.
     */
    public ConnectivityManager cm;

    /**
     * The handler holds the pending navigation runnable. Both fields are replaced in
     * onWindowFocusChanged, so removeCallbacks must always use the current pair.
     */
    public Handler splashHandler;
    public Runnable splashRunnable;
    public AdPlacementHelper adHelper;
    /**
     * splashdone is set once the delayed runnable has run; windowFocused mirrors current window
     * focus.
     * Together they let navigation retry when focus returns.
     */
    public boolean splashdone, windowFocused;
    /**
     * Opened on the "app_version_code" preferences file, which is the same file the version code
     * is written to; the "isintro" flag is read from it.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Becomes true only when an active network exists and reports both available and connected. It
     * stays false if the lookup throws.
     */
    public boolean connected = false;


    @Override
    @SuppressLint("CommitPrefEdits")
    public void onCreate(Bundle bundle) {
        // Window features must be requested before content is set, so these window calls come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(bundle);
        setContentView(R.layout.mainsplash_screen);

        splashdone = false;
        windowFocused = false;
        this.adHelper = new AdPlacementHelper();
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // in onCreate, so the runnable runs on the UI thread.
        this.splashHandler = new Handler();
        this.prefs = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();

        // Navigation happens only while the window is focused, for example not while a dialog
        // covers it. splashdone is set either way, so a later focus gain can retry.
        this.splashRunnable = new Runnable() {
            @Override
            public void run() {
                if (windowFocused) {
                    // The flag defaults to false, so a first launch with no stored value goes to
                    // the intro tutorial.
                    if (prefs.getBoolean("isintro", false)) {
                        try {
                            // The ad helper's show task is posted to the main looper 1 ms later,
                            // before the next activity starts. Any exception is swallowed so that
                            // navigation still proceeds.
                            try {
                                (adHelper.handler = new Handler(Looper.getMainLooper())).postDelayed(adHelper.showTask, 1L);
                            } catch (Exception ignored) {
                            }
                            Intent intent = new Intent(TextSplashScreenActivity.this, TextStartActivity.class);
                            TextSplashScreenActivity.this.startActivity(intent);
                            TextSplashScreenActivity.this.finish();
                        } catch (Exception unused) {
                        }
                    } else {
                        Intent intent = new Intent(TextSplashScreenActivity.this, AppIntroActivity.class);
                        TextSplashScreenActivity.this.startActivity(intent);
                        TextSplashScreenActivity.this.finish();
                    }
                }
                splashdone = true;
            }
        };

        PackageInfo pinfo = null;
        try {
            // Looks up this app's own package with no extra flags; only the version code is used.
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // String concatenation turns the int into text, for example 12 becomes "12".
        String versionCode = pinfo.versionCode + "";

        SharedPreferences preference = getSharedPreferences("app_version_code", Context.MODE_PRIVATE);
        // apply() writes asynchronously, so onCreate does not wait on disk.
        preference.edit().putString("app_version_code", versionCode).apply();

        Context context = getApplicationContext();
        try {
            cm =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no network, and the null check then
            // leaves connected false.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()
                    && activeNetwork.isConnected()) {
                connected = true;
            }
        } catch (Exception e) {
            System.out
                    .println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }

        // The online branch never calls scheduleSplash here; it passes this activity to
        // SplashConfigHandler, which receives the server response.
        if (connected) {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            params.put("PName", getPackageName() + "");


            // The host comes from the app_main_frame string resource, and the package name is sent
            // as the "PName" form field.
            asyncHttpClient.post("https://" + getResources().getString(R.string.app_main_frame) + "/publisher/studio/studio1.php", params, new SplashConfigHandler(this));
        } else {
            scheduleSplash();
        }

    }

    /**
     * Posts the navigation runnable 2000 ms from now on the main-thread handler; each call adds
     * another pending post.
     */
    public void scheduleSplash() {
        splashHandler.postDelayed(splashRunnable, 2000L);
    }

    @Override
    public void onBackPressed() {
        // Removing the pending runnable keeps a queued navigation from starting the next screen
        // after the user has backed out.
        super.onBackPressed();
        try {
            if (this.splashHandler != null) {
                this.splashHandler.removeCallbacks(this.splashRunnable);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onDestroy() {
        // The keep-screen-on flag is added in onCreate; it is cleared in both onStop and
        // onDestroy.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Clearing the flag when the activity is no longer visible lets the screen turn off even
        // if onDestroy comes much later.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Updated before the check below because the first runnable reads this field when it runs.
        this.windowFocused = hasFocus;
        // Only after the first runnable ran without focus: focus regained re-posts navigation with
        // another 2 s delay, in place of a navigation still pending from an earlier focus gain.
        if (this.splashdone && hasFocus) {
            // Cancels any pending run on the old handler first, so only the new runnable remains
            // queued.
            this.splashHandler.removeCallbacks(this.splashRunnable);
            this.splashHandler = new Handler();
            // Unlike the first runnable, this one neither checks focus nor sets splashdone. Once
            // posted, it always navigates. For example, if the first run at 2 s finds a dialog on
            // top, nothing happens; when focus returns, navigation follows 2 s later.
            this.splashRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    if (TextSplashScreenActivity.this.prefs.getBoolean("isintro", false)) {
                        AdPlacementHelper helper = TextSplashScreenActivity.this.adHelper;
                        try {
                            (helper.handler = new Handler(Looper.getMainLooper())).postDelayed(helper.showTask, 1L);
                        } catch (Exception ignored) {
                        }
                        intent = new Intent(TextSplashScreenActivity.this, TextStartActivity.class);

                    }
                    else {
                        intent = new Intent(TextSplashScreenActivity.this, AppIntroActivity.class);
                    }
                    TextSplashScreenActivity.this.startActivity(intent);
                    TextSplashScreenActivity.this.finish();
                }
            };
            this.splashHandler.postDelayed(this.splashRunnable, 2000L);
        }
    }
}
