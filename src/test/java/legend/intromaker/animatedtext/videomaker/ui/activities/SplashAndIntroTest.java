/*
 * Robolectric tests that run the splash screen and the intro slides, then check which activity
 * each one starts and what it leaves in the "app_version_code" shared preferences. The splash runs
 * against a config server started for the test, with no server at all, or with no active network.
 * runSplash gives the splash window focus, then polls until a start is queued and takes that
 * intent. The intro test steps the slides with the pager's own next button, and each slide holds
 * the pager until its condition is met. tearDown stops whatever server a test started.
 */
package legend.intromaker.animatedtext.videomaker.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.tutorial.AppIntroActivity;
import legend.intromaker.intromaker.introtext.TextStartActivity;
import studio.StudioConfigServer;

import testing.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashAndIntroTest {

    private StudioConfigServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read this same preferences file back through the app after the splash or intro has
     * written to it, and they seed keys in it beforehand.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("app_version_code", 0);

    @After
    public void tearDown() {
        // The offline and intro tests start no server, so server can still be null here.
        if (server != null) server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // With 500 steps of 20 ms, the wait allows roughly ten seconds before it fails with "timed
        // out".
        Host.waitFor(500, condition);
    }

    private Intent runSplash() throws InterruptedException {
        TextSplashScreenActivity splash = Robolectric.buildActivity(TextSplashScreenActivity.class).setup().get();
        splash.onWindowFocusChanged(true);
        // peek leaves the intent queued, so the next line can remove and return it. Because of
        // that, a second runSplash waits for a new start.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void onlineSplashStoresTheServedConfigAndOpensTheIntro() throws Exception {
        server = StudioConfigServer.startFromSettings();
        // The age must be stored before the splash runs, because the content-rating check at the
        // end depends on it.
        prefs.edit().putInt("Age", 10).apply();
        Intent next = runSplash();
        assertEquals(AppIntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs.getBoolean("GG", false));
        assertEquals("ADX/ADMOB", prefs.getString("SPLASH", null));
        assertEquals("remote-adx-interstitial", prefs.getString("ADXINTERSTITIAL", null));
        // the empty entry takes the bundled id
        assertEquals(app.getString(R.string.fb_native_ads), prefs.getString("FBNATIVE", null));
        assertEquals("true,false,true", prefs.getString("GG_PLACEMENT", null));
        assertEquals("1", prefs.getString("app_version_code", null));
        // the stored age of 10 gives a PG content rating
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_PG, MobileAds.getRequestConfiguration().getMaxAdContentRating());
    }

    @Test
    public void aFailedOrShortAnswerKeepsTheStoredConfig() throws Exception {
        // isintro is already true here, so this splash skips the intro and goes to
        // TextStartActivity, unlike the first test.
        prefs.edit().putString("SPLASH", "ADMOB").putBoolean("isintro", true).apply();
        Intent next = runSplash(); // no server: the request fails
        assertEquals(TextStartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ADMOB", prefs.getString("SPLASH", null));

        Path shortConfig = Files.createTempFile("studio", ".txt");
        // The served text has only two %-separated entries. The splash must reject a config this
        // short, so GG stays unset and SPLASH keeps its seeded value.
        Files.writeString(shortConfig, "GG:true%ADX:false");
        // The keystore path comes from the stub.server.keystore system property, which the test
        // JVM must supply.
        server = StudioConfigServer.start(18443, Path.of(System.getProperty("stub.server.keystore")), "changeit".toCharArray(), shortConfig);
        runSplash();
        assertFalse(prefs.contains("GG"));
        assertEquals("ADMOB", prefs.getString("SPLASH", null));
    }

    @Test
    public void offlineSplashGoesOnAfterTwoSeconds() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        TextSplashScreenActivity splash = Robolectric.buildActivity(TextSplashScreenActivity.class).setup().get();
        splash.onWindowFocusChanged(true);
        // The main looper's clock moves forward without any real sleep. At 1900 ms nothing has
        // started; another 200 ms, for 2100 in total, passes the two-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(AppIntroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The offline path writes no config.
        assertFalse(prefs.contains("GG"));
    }

    private static void next(AppIntroActivity intro) {
        intro.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
        // The looper is idled so the page change, or the toast that refuses it, has run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int current(AppIntroActivity intro) {
        androidx.viewpager.widget.ViewPager pager = intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        return pager.getCurrentItem();
    }

    @Test
    public void introSlidesStayUntilTheirConditionHoldsThenDoneOpensTheStart() throws Exception {
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        assertEquals(0, current(intro));
        next(intro);
        assertEquals("Grant permission to move further", ShadowToast.getTextOfLatestToast());
        assertEquals(0, current(intro));

        intro.findViewById(R.id.btn_grant_permission).performClick();
        // 23 is the request code that the permission button passes with its request.
        assertEquals(23, shadowOf(intro).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // With all three permissions granted, this next leaves slide 0. The welcome slide has no
        // condition, so the one after it lands on index 2.
        next(intro);
        next(intro); // welcome
        assertEquals(2, current(intro));

        EditText age = intro.findViewById(R.id.ager);
        // An age of 5 is refused, and the pager stays on the age slide.
        age.setText("5");
        next(intro);
        assertEquals("Please Wait...or Not Entered Valid Age", ShadowToast.getTextOfLatestToast());
        assertEquals(2, current(intro));
        age.setText("6");
        // The age is saved as an int as soon as the text changes, before next is pressed.
        assertEquals(6, app.getSharedPreferences("app_version_code", 0).getInt("Age", 0));
        age.setText("six");
        // Text that does not parse as a number leaves the saved 6 in place.
        assertEquals(6, app.getSharedPreferences("app_version_code", 0).getInt("Age", 0));
        next(intro);

        // Done sets isintro, starts TextStartActivity and finishes the intro.
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("app_version_code", 0).getBoolean("isintro", false));
        assertEquals(TextStartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
