package app.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ExportPaths {

    /**
     * Externally accessible storage dir
     */
    public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "Legend Intro Maker";

    public static String cachePath;

    /**
     * The folder that exports are copied into and the galleries list; set by the start screen.
     */
    public static String exportDirectory;

    /**
     * Base folder of the app's working files (renders, temp files, downloads): the cache path.
     */
    public static String getBasePath(Context context) {
        return getCachePath(context);
    }

    /**
     * Path to store temporary files
     */
    public static String getCachePath(Context context) {
        // Uses the application context so a dead Activity's cache directory is never resolved.
        context = context.getApplicationContext();
        // Computed once per process; later calls return the cached path even if the directory was
        // deleted since.
        if (cachePath == null) {
            File path = new File(context.getCacheDir().getAbsolutePath(), "appcache");
            if (!path.exists()) {
                path.mkdirs();
            }
            cachePath = path.getAbsolutePath();
        }
        return cachePath;
    }
}
