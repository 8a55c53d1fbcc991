// Stand-in for the GreedyGame SDK (not served): loads a server-to-server ad from its payload.
package app.ads.sdk.display.s2s;

import android.webkit.WebView;

import com.greedygame.core.network.model.responses.Ad;

import app.ads.sdk.processor.S2sBannerCallback;
import app.ads.sdk.processor.S2sNativeCallback;

public class S2sAdLoader {
    public static final S2sAdLoader INSTANCE = new S2sAdLoader();

    /** A native ad's payload is its content: it is ready at once. */
    public void load(Ad ad, S2sNativeCallback callback) {
        callback.onLoaded(ad);
    }

    /** A banner is its payload's page in a web view. */
    public WebView load(Ad ad, S2sBannerCallback callback) {
        WebView view = new WebView(callback.processor.context);
        view.loadData(ad.nativeMediatedAsset.s2sPayload, "text/html", "utf-8");
        callback.onLoaded(ad);
        return view;
    }
}
