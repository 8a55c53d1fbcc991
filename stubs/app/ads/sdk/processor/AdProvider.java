// Stand-in for the GreedyGame SDK (not served): the ads of each unit: the active one and the queue behind it.
package app.ads.sdk.processor;

import com.greedygame.core.adview.modals.UnitConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.holder.AdWrapper;
import app.ads.sdk.display.callback.ProviderCallback;

public class AdProvider implements ProviderCallback {
    public final Map<String, AdWrapper> activeAds = new HashMap<>();
    public final Map<String, ArrayDeque<AdWrapper>> adQueues = new HashMap<>();
    public final List<String> errors = new ArrayList<>();
    public final List<String> failedUnits = new ArrayList<>();

    public void onError(String error) {
        errors.add(error);
    }

    @Override
    public void notifyInitFailed(UnitConfig unitConfig) {
        failedUnits.add(unitConfig.unitId);
    }

    /** The ad becomes the unit's active one; later ads of the unit queue behind it. */
    public void activateAd(AdWrapper adContainer, String unitId) {
        activeAds.put(unitId, adContainer);
        if (!adQueues.containsKey(unitId)) adQueues.put(unitId, new ArrayDeque<AdWrapper>());
    }
}
