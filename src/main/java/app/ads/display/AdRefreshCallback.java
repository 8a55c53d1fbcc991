/*
 * Handles a refresh-tracker event by passing true and the holder's context to c on the holder's
 * current ad, and does nothing when the holder has no wrapper or ad.
 */
package app.ads.display;

import app.ad.holder.AdWrapper;
import app.ads.display.refresh.RefreshTracker;

import com.greedygame.core.network.model.responses.Ad;

public final class AdRefreshCallback implements RefreshTracker.Listener {
    public final AdHolder owner;

    @Override
    public void onRefresh() {
        AdHolder holder = owner;
        AdWrapper wrapper = holder.getWrapper();
        if (wrapper != null) {
            Ad ad = wrapper.ad;
            if (ad != null) {
                ad.c(true, holder.context);
            }
        }
    }

    public AdRefreshCallback(AdHolder adHolder) {
        this.owner = adHolder;
    }
}
