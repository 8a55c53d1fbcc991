// Stand-in for the GreedyGame SDK (not served): sends a signal to the ad server; no server can be had, so the signals sent are kept.
package app.ads.network.signals;

import com.greedygame.core.signals.AdInvalidSignal;

import java.util.ArrayList;
import java.util.List;

public class SignalRequest {
    public static final List<AdInvalidSignal> sent = new ArrayList<>();

    private final AdInvalidSignal signal;

    public SignalRequest(AdInvalidSignal signal, Object callback) {
        this.signal = signal;
    }

    public void send() {
        sent.add(signal);
    }
}
