package legend.intromaker.animatedtext.videomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import studio.StudioConfigServer;

/**
 * The app's start (README): the host's part only. Launches the manifest's launcher activity, runs
 * the main looper beside real time for -Dstart.seconds (the ad-config server stand-in serving), prints each activity that comes to the
 * front and saves a PNG of each screen into -Dscreens.dir. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Frames come from a vsync clock that moves with the looper, as on a device.
        ShadowChoreographer.setPaused(true);
        // The remote ad-config server's stand-in (stubs/studio), on this machine.
        StudioConfigServer server = StudioConfigServer.startFromSettings();
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // Each tick is 100 ms, so ticks = seconds × 10. The default of 20 s gives 200 ticks.
        long ticks = Long.getLong("start.seconds", 20) * 10;
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        // A value of -1 means no screenshot is pending.
        long shotAt = -1;
        int screens = 0;
        for (long tick = 0; tick < ticks; tick++) {
            if (next != null) {
                // An activity replaced before its delayed shot is saved now, so every screen that
                // came to the front gets a file.
                if (front != null && shotAt >= 0) screens = save(front, dir, screens);
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Window focus moves by hand from the old front activity to the new one.
                if (front != null) front.onWindowFocusChanged(false);
                front = Robolectric.buildActivity(type, next).setup().get();
                front.onWindowFocusChanged(true);
                System.out.println("front: " + type.getName());
                // The shot is taken 10 ticks (about 1 s) later, once the screen has had time to
                // lay out.
                shotAt = tick + 10;
                next = null;
            }
            // Sleeping in real time next to idleFor keeps the looper clock close to wall time, so
            // the server and other threads get real time to answer.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (tick == shotAt) {
                screens = save(front, dir, screens);
                shotAt = -1;
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            // Only the first intent for this package becomes the next screen. Intents to other
            // apps are only printed. Once a next screen is found, the loop stops, so later intents
            // stay queued.
            while (started != null && next == null) {
                if (started.getComponent() != null
                        && started.getComponent().getPackageName().equals(app.getPackageName())) {
                    next = started;
                } else {
                    System.out.println("intent to another app: " + started);
                }
                started = next == null ? shadowOf(app).getNextStartedActivity() : null;
            }
        }
        // Saves a shot that was still pending when time ran out.
        if (front != null && shotAt >= 0) save(front, dir, screens);
        server.stop();
    }

    private static int save(Activity activity, File dir, int index) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has zero size, and createBitmap rejects that, so it is
        // skipped without using an index.
        if (root.getWidth() == 0 || root.getHeight() == 0) return index;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The two-digit index prefix keeps the files in the order the screens appeared, e.g.
        // "01-<activity>.png".
        File png = new File(dir, String.format("%02d-%s.png", index + 1, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
        return index + 1;
    }
}
