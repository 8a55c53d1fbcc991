// Stand-in for the GreedyGame SDK (not served): its log.
package sdk.common.utils;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
