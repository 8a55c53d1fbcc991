/*
 * Checks what happens when the app starts, and checks the app-open ad manager. The first test
 * calls Application.onCreate and waits until the renderer data is installed and the export temp
 * folder is gone. The ad tests build managers, idle the main looper so the ad load finishes, and
 * then move the timestamps stored in the manager's SharedPreferences back in time. This tests the
 * four-hour ad lifetime and the delay between shows, counted in each AdInterval unit. The last
 * test brings an activity to the front and follows the show, its stored time and the reload that
 * comes after it.
 */
package legend.intromaker.animatedtext.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.meltatia.androidbridge.SXAndroidBridge;

import java.io.File;
import java.time.Duration;

import app.ads.interval.AdInterval;
import app.ads.interval.AppOpenConfig;
import app.ads.lifecycle.AppOpenAdManager;
import app.storage.ExportPaths;

import testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startInstallsTheRendererDataAndClearsTheTempFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File temp = new File(ExportPaths.getBasePath(app), "temp");
        // mkdirs returns false when the folder already exists, so the isDirectory check keeps the
        // assert true when an earlier run left temp behind.
        assertTrue(new File(temp, "old.mp4").getParentFile().mkdirs() || temp.isDirectory());
        new File(temp, "old.mp4").createNewFile();
        File effects = new File(app.getFilesDir(), "libsx_data/data_1/director/effects.txt");
        app.onCreate();
        // Both conditions must hold together, because the temp folder's removal and the bridge
        // install are checked after the same onCreate. The wait is bounded at 300 by Host.waitFor.
        Host.waitFor(300, () -> !temp.exists() && SXAndroidBridge.isInstalled);
        assertFalse(temp.exists());
        assertTrue(effects.isFile());
        // The install path ends with a slash and is the same folder that holds
        // director/effects.txt, checked above.
        assertEquals(app.getFilesDir() + "/libsx_data/data_1/", SXAndroidBridge.LIB_DATA_INSTALL_PATH);
        assertTrue(SXAndroidBridge.isInstalled);
    }

    /**
     * Only the ad unit and the delay (value and unit) vary between tests. The other AppOpenConfig
     * and constructor arguments are fixed.
     */
    private static AppOpenAdManager manager(String adUnitId, AdInterval unit, long value) {
        return new AppOpenAdManager(RuntimeEnvironment.getApplication(), new AppOpenConfig(value, unit, 0, null),
                adUnitId, new com.google.android.gms.ads.AdRequest.Builder().build(), 1);
    }

    @Test
    public void appOpenAdIsKeptForFourHours() {
        AppOpenAdManager manager = manager("open-unit", AdInterval.NONE, 0);
        assertFalse(manager.isAdAvailable());
        // The ad arrives only after the main looper runs the load callback, which is why
        // isAdAvailable was false just before.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.appOpenAd);
        assertTrue(manager.isAdAvailable());
        SharedPreferences prefs = manager.prefs;
        // 4 × 3600 × 1000 = 14400000 ms. Storing a load time 1 ms earlier than that puts the ad
        // just past the four-hour limit.
        prefs.edit().putLong(manager.timeKey, manager.currentTimeMillis() - 4 * 3600 * 1000L - 1).apply();
        assertFalse(manager.isAdAvailable());

        // With an empty ad unit id the load fails, so appOpenAd stays null after idling.
        AppOpenAdManager failing = manager("", AdInterval.NONE, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, failing.appOpenAd);
    }

    @Test
    public void appOpenDelayCountsInItsUnit() {
        AppOpenAdManager hours = manager("open-unit", AdInterval.HOUR, 3);
        long now = hours.currentTimeMillis();
        // HOUR × 3 = 10800000 ms. A stamp 60000 ms later than that leaves one minute still to
        // wait, so the delay has not passed. A stamp exactly 3 h old counts as passed.
        hours.prefs.edit().putLong(hours.delayKey, now - 3 * 3600 * 1000L + 60000).apply();
        assertFalse(hours.isDelayElapsed());
        hours.prefs.edit().putLong(hours.delayKey, now - 3 * 3600 * 1000L).apply();
        assertTrue(hours.isDelayElapsed());

        AppOpenAdManager days = manager("open-unit", AdInterval.DAYS, 30);
        // Only 29 of the 30 days have passed, so the delay has not yet passed.
        days.prefs.edit().putLong(days.delayKey, now - 29 * 24 * 3600 * 1000L).apply();
        assertFalse(days.isDelayElapsed());

        AppOpenAdManager none = manager("open-unit", AdInterval.NONE, 30);
        // With NONE the value 30 is ignored: even a stamp of now counts as passed.
        none.prefs.edit().putLong(none.delayKey, now).apply();
        assertTrue(none.isDelayElapsed());
    }

    @Test
    public void appOpenAdIsShownWhenTheAppComesToTheFront() {
        Application app = RuntimeEnvironment.getApplication();
        // This manager uses the app's own open-ad config and the ad unit id from resources,
        // instead of the helper.
        AppOpenAdManager manager = new AppOpenAdManager(app, AppOpenConfig.appOpenId,
                app.getString(R.string.Admob_app_open), new com.google.android.gms.ads.AdRequest.Builder().build(), 1);
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd loaded = manager.appOpenAd;
        // setup() brings a fresh activity to the front, which is what triggers the manager to show
        // its loaded ad.
        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // shown, its time stored, dismissed, and the next one loaded
        assertTrue(manager.prefs.contains(manager.delayKey));
        assertFalse(manager.isShowingAd);
        assertNotNull(manager.appOpenAd);
        // After dismissal a new ad object is loaded in place of the one that was shown.
        assertNotSame(loaded, manager.appOpenAd);

        // the show time is stored: with three hours to wait, the next return shows nothing
        front.stop();
        AppOpenAdManager hours = manager("open-unit", AdInterval.HOUR, 3);
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd waiting = hours.appOpenAd;
        front.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(waiting);
        // The same ad object is still held, which shows that nothing was shown on return, since
        // the three hours counted from the stored show time have not passed.
        assertSame(waiting, hours.appOpenAd);
    }
}
