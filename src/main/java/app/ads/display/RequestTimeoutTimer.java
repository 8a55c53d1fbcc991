/*
 * Countdown that guards an ad network request. Each tick logs the remaining time. On expiry, the
 * pending call is cancelled and cleared, an invalid-ad signal is sent, and the handler is told
 * that preparation failed.
 */
package app.ads.display;

import android.os.CountDownTimer;

import app.ads.network.signals.SignalRequest;

import com.greedygame.core.signals.AdInvalidSignal;

import sdk.common.utils.Logger;
import sdk.core.network.request.call.NetworkCall;

public final class RequestTimeoutTimer extends CountDownTimer {
    public final AdInitHandler owner;

    @Override
    public void onTick(long millisUntilFinished) {
        Logger.debug(owner.logTag, "network request timeout pending time " + millisUntilFinished);
    }

    public RequestTimeoutTimer(AdInitHandler adInitHandler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = adInitHandler;
    }

    @Override
    public void onFinish() {
        Logger.error(owner.logTag,
                new StringBuilder("Ad Request timed out as per setting.Cancelling request for ")
                        .append(owner.unitConfig.adId).toString());
        NetworkCall call = owner.call;
        if (call != null) {
            call.cancel();
        }
        // Clearing the call after cancelling it means the handler holds no reference to the
        // dropped request when onAdPreparationFailed runs.
        owner.call = null;
        AdInvalidSignal signal = new AdInvalidSignal(0L, null, null, null, null,
                "Request Timed out wrt pub config", 31, null);
        new SignalRequest(signal, null).send();
        owner.onAdPreparationFailed("Request Timed out wrt pub config");
    }
}
