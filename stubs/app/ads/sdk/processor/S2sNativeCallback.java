// Stand-in for the GreedyGame SDK (not served): told when a server-to-server native ad has loaded.
package app.ads.sdk.processor;

import com.greedygame.core.network.model.responses.Ad;

public class S2sNativeCallback {
    public final AdProcessor processor;

    public S2sNativeCallback(AdProcessor processor) {
        this.processor = processor;
    }

    public void onLoaded(Ad ad) {
        processor.succeed();
    }
}
