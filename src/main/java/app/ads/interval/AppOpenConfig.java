package app.ads.interval;

/**
 * The wait between two app-open ads: value units of unit.
 */
public class AppOpenConfig {
    public static final long DEFAULT_VALUE = 0;
    public static final AdInterval DEFAULT_UNIT = AdInterval.NONE;

    /** The app's setting: the defaults, no wait. */
    public static final AppOpenConfig appOpenId = new AppOpenConfig(0, null, 3, null);

    public final long value;
    public final AdInterval unit;

    /**
     * @param defaults bit 1 takes the default value, bit 2 the default unit
     * @param unused   not read
     */
    public AppOpenConfig(long value, AdInterval unit, int defaults, Object unused) {
        // With bit 1 set the passed value is ignored, and with bit 2 the passed unit; appOpenId
        // passes 3, so both take the defaults.
        this.value = (defaults & 1) != 0 ? DEFAULT_VALUE : value;
        this.unit = (defaults & 2) != 0 ? DEFAULT_UNIT : unit;
    }
}
