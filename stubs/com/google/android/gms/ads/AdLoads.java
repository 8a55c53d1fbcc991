// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: loads answer later on the main thread, as the SDK's do.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdLoads {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdLoads() {
    }

    /** Runs the step later on the main thread. */
    public static void later(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    /** Null when the unit id can load, else the error a load reports. */
    public static LoadAdError check(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty()
                ? new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id") : null;
    }
}
