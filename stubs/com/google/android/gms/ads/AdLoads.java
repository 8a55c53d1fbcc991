// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: loads answer later on the main thread, as the SDK's do.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class AdLoads {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdLoads() {
    }

    /** Runs the step later on the main thread. */
    public static void later(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    /** Answers a load later on the main thread: loaded for a unit id, failed without one. */
    public static void answer(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        later(() -> {
            if (valid) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id"));
            }
        });
    }
}
