/*
 * Robolectric tests of AdInitHandler and the types it feeds. They check how one bid answer is
 * sorted into the active ad, the unit's queue and the failure lists. They also check the error
 * text for empty, no-content and failed answers, that the request timeout cancels the call, and
 * that an AdWrapper keeps its ad and flags through a Parcel. Each test gets a fresh handler bound
 * to unit-1 and to a provider whose state the test inspects.
 */
package app.ads.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.greedygame.core.AppConfig;
import com.greedygame.core.adview.modals.UnitConfig;
import com.greedygame.core.models.BidModel;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.BidResponse;
import com.greedygame.core.network.model.responses.Partner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ad.holder.AdWrapper;
import app.ads.network.signals.SignalRequest;
import app.ads.sdk.helper.Helpers;
import app.ads.sdk.mediation.events.MediatedAdsEventListener;
import app.ads.sdk.processor.AdProvider;
import base.kit.core.network.model.requests.Call;
import base.kit.core.network.model.requests.Request;
import base.kit.core.network.model.responses.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdInitHandlerTest {

    private final UnitConfig unit = new UnitConfig("unit-1", "ad-1");
    private final AdProvider provider = new AdProvider();
    private AdInitHandler handler;

    @Before
    public void setUp() {
        // The SDK's storage is pointed at the test app's cache folder before the handler is built.
        Helpers.SdkHelper.state.storageBasePath = RuntimeEnvironment.getApplication().getCacheDir();
        // The first test depends on enableFacebookAds(true): it expects the facebook-partner ad to
        // be queued.
        AppConfig config = new AppConfig.Builder(RuntimeEnvironment.getApplication()).withAppId("app").enableFacebookAds(true).build();
        handler = new AdInitHandler(config, unit, provider, new MediatedAdsEventListener() {});
    }

    /**
     * A null partner name gives the ad no Partner at all. The session id is derived from the
     * campaign, so campaign "c9" gets "s-c9", which the parcel test reads back.
     */
    private static Ad ad(String campaign, String partner, String fill) {
        Ad ad = new Ad();
        ad.campaignId = campaign;
        ad.sessionId = "s-" + campaign;
        ad.partner = partner == null ? null : new Partner(partner, fill, 2);
        return ad;
    }

    /**
     * The ads are copied into an ArrayList, which can change size, unlike the fixed-size list from
     * Arrays.asList. The answer has status 200.
     */
    private static Response<BidResponse> answer(Ad... ads) {
        BidResponse body = new BidResponse();
        body.ads = new ArrayList<>(Arrays.asList(ads));
        return new Response<>(200, body);
    }

    @Test
    public void preparesTheAdsOneByOneAndActivatesTheFirstReadyOne() {
        // An ad without a campaign id, which the test expects to be dropped.
        Ad noCampaign = ad(null, "greedygame", "native");
        Ad native1 = ad("c1", "greedygame", "native");
        // Only this ad has all four native assets, and it is the one expected to become active.
        native1.nativeMediatedAsset.title = "Title";
        native1.nativeMediatedAsset.cta = "Go";
        native1.nativeMediatedAsset.icon = "icon.png";
        native1.nativeMediatedAsset.image = "image.png";
        Ad nativeMissingAssets = ad("c2", "greedygame", "native");
        Ad admob = ad("c3", "admob", "native");
        Ad facebook = ad("c4", "facebook", "native");
        Ad banner = ad("c5", "s2s", "banner");
        // The banner carries its markup as the s2s payload. The test expects it in the queue
        // behind the facebook ad.
        banner.nativeMediatedAsset.s2sPayload = "<p>ad</p>";
        Ad mopub = ad("c6", "mopub", "native");
        Ad unknown = ad("c7", "other", "native");

        // The eight ads are given in this order, so the queue assertion below also checks that
        // order is kept.
        handler.onResponse(new Request<BidModel, BidResponse>(new BidModel()),
                answer(noCampaign, native1, nativeMissingAssets, admob, facebook, banner, mopub, unknown));

        // The active ad is the very same Ad object, not a copy.
        assertSame(native1, provider.activeAds.get("unit-1").ad);
        List<Ad> queued = new ArrayList<>();
        for (AdWrapper wrapper : provider.adQueues.get("unit-1")) queued.add(wrapper.ad);
        // admob has no Play services here, mopub is not enabled, the others are invalid
        assertEquals(Arrays.asList(facebook, banner), queued);
        // The unit is expected exactly once in failedUnits while errors stays empty, and once
        // every ad has been handled no ad is left pending.
        assertEquals(Collections.singletonList("unit-1"), provider.failedUnits);
        assertTrue(provider.errors.isEmpty());
        assertTrue(handler.pendingAds.isEmpty());
    }

    @Test
    public void anEmptyOrFailedAnswerFailsTheInit() {
        // A 204 answer with no body.
        handler.onResponse(new Request<BidModel, BidResponse>(new BidModel()), new Response<BidResponse>(204, null));
        // A 200 answer whose ad list is empty, which gets its own message.
        handler.onResponse(new Request<BidModel, BidResponse>(new BidModel()), answer());
        // A transport failure with status 500, which is reported with the same text as the
        // no-content answer.
        handler.onFailure(new Request<BidModel, BidResponse>(new BidModel()), new Response<>(500, "x"), new RuntimeException("down"));
        assertEquals(Arrays.asList("Init Failed due to invalid response or no content",
                "No valid ads where available to serve",
                "Init Failed due to invalid response or no content"), provider.errors);
        // Three failing calls give three entries, so repeats for the same unit are kept.
        assertEquals(3, provider.failedUnits.size());
    }

    @Test
    public void theTimeoutCancelsTheCallAndFailsThePreparation() {
        Call call = new Call();
        handler.call = call;
        // The static list of sent signals is cleared first, so index 0 is the signal from this
        // test.
        SignalRequest.sent.clear();
        // The test expects the timeout to fire on the main looper within the four idle seconds
        // below.
        new RequestTimeoutTimer(handler, 3000, 1000).start();
        // Robolectric's paused main looper advances its clock by four seconds and runs everything
        // due by then, which includes the 3000 ms point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(call.cancelled);
        assertNull(handler.call);
        assertEquals("Request Timed out wrt pub config", SignalRequest.sent.get(0).reason);
        assertEquals(Collections.singletonList("unit-1"), provider.failedUnits);
    }

    @Test
    public void adWrapperSurvivesAParcel() {
        Ad ad = ad("c9", "facebook", "native");
        // The test reads back two flags as true and two as false, as written here.
        AdWrapper wrapper = new AdWrapper(ad, true, false, true, false);
        Parcel parcel = Parcel.obtain();
        wrapper.writeToParcel(parcel, 0);
        // The write left the position at the end, so the parcel is rewound before the same bytes
        // are read back.
        parcel.setDataPosition(0);
        AdWrapper copy = AdWrapper.CREATOR.createFromParcel(parcel);
        assertEquals("c9", copy.ad.campaignId);
        assertEquals("s-c9", copy.ad.sessionId);
        assertTrue(copy.isSentToPlayback() && copy.getRenderedAdType());
        assertTrue(!copy.getShown() && !copy.isRefreshableAd);
    }
}
