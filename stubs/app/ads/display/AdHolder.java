// Stand-in for the GreedyGame SDK (not served): holds the ad an ad view shows and reloads it.
package app.ads.display;

import android.content.Context;

import app.ad.display.AdLoader;
import app.ad.holder.AdWrapper;

public class AdHolder {
    public final Context context;
    public AdLoader adLoader;
    public AdWrapper wrapper;
    public RefreshCountDownTimer refreshTimer;
    public String refreshPolicy = "auto";
    public int reloads;

    public AdHolder(Context context) {
        this.context = context;
    }

    public AdWrapper getWrapper() {
        return wrapper;
    }

    /** Asks for the next ad of the unit. */
    public void reload() {
        reloads++;
    }
}
