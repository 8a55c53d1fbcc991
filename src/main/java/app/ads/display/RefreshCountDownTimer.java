/*
 * Countdown that triggers the owning holder's reload when it expires. Its ticks do nothing. When
 * it finishes, it clears the holder's timer reference, logs the ad's session id together with the
 * refresh policy, and then reloads.
 */
package app.ads.display;

import app.ad.holder.AdWrapper;

import com.greedygame.core.network.model.responses.Ad;

import sdk.common.PausableCountDownTimer;
import sdk.common.utils.Logger;

public final class RefreshCountDownTimer extends PausableCountDownTimer {
    public final AdHolder parent;

    public RefreshCountDownTimer(AdHolder adHolder, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.parent = adHolder;
    }

    @Override
    public void onFinish() {
        AdHolder holder = this.parent;
        String sessionId = null;
        // The reference is cleared before reload runs, so the holder no longer points at this
        // finished timer during the reload.
        holder.refreshTimer = null;
        StringBuilder builder = new StringBuilder("Timer Finished ");
        AdWrapper wrapper = this.parent.getWrapper();
        if (wrapper != null) {
            Ad ad = wrapper.ad;
            if (ad != null) {
                sessionId = ad.sessionId;
            }
        }
        Logger.debug("PausableCountDownTimer",
                builder.append(sessionId).append(" Refresh Policy ").append(this.parent.refreshPolicy).toString());
        this.parent.reload();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
