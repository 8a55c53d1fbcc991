package lib.shared.code.outline;

import app.ads.tasks.AdAnalyticsTracker;
import app.ads2.AdEventLog;

/**
 * Shared steps of the screens: show one of the GG interstitials and log it, and string building.
 */
public class AdEventLogger {

    /** Shows a random one of the first {@code count} GG interstitials, then logs the event. */
    public static void showAdAndLog(AdAnalyticsTracker tracker, int count, String tag, String message) {
        tracker.showInterstitial(tracker.randomInt(count));
        new AdEventLog(tag, message);
    }

    public static String appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
