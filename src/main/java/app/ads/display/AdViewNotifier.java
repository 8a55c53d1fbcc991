/*
 * Carries a view and a load error so that a failure report can run later. When run, it casts the
 * view to GGAdViewImpl and passes the error to that view's load callback if one is set.
 */
package app.ads.display;

import com.greedygame.core.adview.GGAdViewImpl;

import sdk.core.view.callbacks.AdLoadCallback;
import sdk.core.view.errors.AdLoadError;

public final class AdViewNotifier implements Runnable {
    public final Object adViewImpl;
    public final AdLoadError error;

    public AdViewNotifier(Object adViewImpl, AdLoadError error) {
        this.adViewImpl = adViewImpl;
        this.error = error;
    }

    @Override
    public final void run() {
        AdLoadCallback callback = ((GGAdViewImpl) adViewImpl).c;
        if (callback != null) {
            callback.onAdLoadFailed(this.error);
        }
    }
}
