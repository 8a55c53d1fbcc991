package lib.shared.code.outline;

import app.ads.tasks.AdAnalyticsTracker;
import app.ads2.AdEventLog;

/**
 * Shared step of the screens: show one of the GG interstitials and log it.
 */
public class AdEventLogger {

    /** Shows a random one of the first {@code count} GG interstitials, then logs the event. */
    public static void showAdAndLog(AdAnalyticsTracker tracker, int count, String tag, String message) {
        // The index comes from randomInt(count), so count bounds which interstitials can be
        // picked.
        tracker.showInterstitial(tracker.randomInt(count));
        new AdEventLog(tag, message);
    }
}
