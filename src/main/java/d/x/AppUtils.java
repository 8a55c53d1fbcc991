package d.x;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import com.meltatia.androidbridge.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small shared helpers: logging, text, files and the screen.
 */
public class AppUtils {
    private static final AtomicInteger counter = new AtomicInteger();

    /** Logs a message. */
    public static void log(String message) {
        Log.d("IntroMaker", message);
    }

    /** The text with its first letter in upper case. */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        // Only the first char changes, so "hello" gives "Hello"; null and empty text come back as
        // they are.
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /** A new file uri in the app's media folder, for a crop's output. */
    public static Uri newCropOutputUri(Context context) {
        return Uri.fromFile(new File(FileUtils.createDirs(context.getFilesDir() + File.separator + "media"), newImageName() + ".jpg"));
    }

    /** The screen height in pixels. */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // These metrics may leave out system bars, so the height can be less than the physical
        // screen.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /** A new file name, unique within this run. */
    public static String newImageName() {
        // The counter keeps names apart when two are made within the same second; it restarts at 1
        // with each process.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_" + counter.incrementAndGet();
    }
}
