// Stand-in for the GreedyGame SDK (not served): told how an ad view's load ends.
package sdk.core.view.callbacks;

import sdk.core.view.errors.AdLoadError;

public interface AdLoadCallback {
    void onAdLoaded();

    void onAdLoadFailed(AdLoadError error);
}
