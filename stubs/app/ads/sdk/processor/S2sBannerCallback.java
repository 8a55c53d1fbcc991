// Stand-in for the GreedyGame SDK (not served): told when a server-to-server banner ad has loaded.
package app.ads.sdk.processor;

import com.greedygame.core.network.model.responses.Ad;

public class S2sBannerCallback {
    public final AdProcessor processor;

    public S2sBannerCallback(AdProcessor processor) {
        this.processor = processor;
    }

    public void onLoaded(Ad ad) {
        processor.succeed();
    }
}
