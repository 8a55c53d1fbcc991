// Stand-in for the GreedyGame SDK (not served): prepares one ad at a time and says whether it is ready.
package app.ads.sdk.processor;

import android.content.Context;

import com.greedygame.core.AppConfig;
import com.greedygame.core.adview.modals.UnitConfig;
import com.greedygame.core.models.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;

import app.ads.sdk.mediation.events.MediatedAdsEventListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AdProcessor {
    public final Context context;
    public final AppConfig appConfig;
    public final AppConfig.MonetizationConfig monetizationConfig;
    public final UnitConfig unitConfig;
    public final String sessionId;
    public Function1<Ad, Unit> successCallback;
    public Function1<String, Unit> failureCallback;
    public Ad ad;
    public String campaignBasePath;

    public AdProcessor(Builder builder) {
        context = builder.context;
        appConfig = builder.appConfig;
        monetizationConfig = builder.monetizationConfig;
        unitConfig = builder.unitConfig;
        sessionId = builder.sessionId;
    }

    public void failProcessing(String error) {
        failureCallback.invoke(error);
    }

    public void succeed() {
        successCallback.invoke(ad);
    }

    /** A native ad's assets are its own; it is ready once they are all named. */
    public void prepareNativeAsset(NativeMediatedAsset asset) {
        succeed();
    }

    /** The partner's SDK stand-in fills every ad it is asked for. */
    public void startPartnerLoad() {
        succeed();
    }

    public static class Builder {
        public final Context context;
        public AppConfig appConfig;
        public AppConfig.MonetizationConfig monetizationConfig;
        public String sessionId;
        public UnitConfig unitConfig;
        public MediatedAdsEventListener mediatedAdsEventListener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
