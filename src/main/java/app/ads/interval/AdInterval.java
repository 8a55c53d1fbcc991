/*
 * Time units for the app-open ad delay; NONE means no wait.
 */
package app.ads.interval;

public enum AdInterval {
    HOUR,
    DAYS,
    NONE
}
