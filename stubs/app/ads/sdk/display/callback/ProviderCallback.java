// Stand-in for the GreedyGame SDK (not served): what is told of a unit's ads.
package app.ads.sdk.display.callback;

import com.greedygame.core.adview.modals.UnitConfig;

public interface ProviderCallback {
    void notifyInitFailed(UnitConfig unitConfig);
}
