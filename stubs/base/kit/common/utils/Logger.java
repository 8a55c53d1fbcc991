// Stand-in for the GreedyGame SDK (not served): its core log.
package base.kit.common.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
