/*
 * Turns a bid response into prepared ads for one ad unit. onResponse queues the returned ads, and
 * prepareNextAd takes them one at a time, resolves each ad's partner type and hands the ad to a
 * single lazily built AdProcessor. The processor is given two callbacks that both end by calling
 * prepareNextAd, so each success or failure pulls the next queued ad until the queue runs out, and
 * then the provider is told init failed. Prepared ads with a fill type become the unit's active ad
 * or join its queue in the AdProvider. Request failures and empty responses report an error and
 * init failure through the same provider, and an SDK destroy empties the pending queue.
 */
package app.ads.display;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.adview.modals.UnitConfig;
import com.greedygame.core.models.BidModel;
import com.greedygame.core.models.NativeMediatedAsset;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.BidResponse;
import com.greedygame.core.network.model.responses.Partner;

import app.ads.base.common.play.services.PlayServicesInfo;
import app.ads.sdk.display.callback.ProviderCallback;
import app.ad.holder.AdWrapper;
import app.ads.sdk.display.partner.PartnerTypes;
import app.ads.sdk.display.s2s.BannerType;
import app.ads.sdk.display.s2s.S2sAdLoader;
import app.ads.sdk.helper.Helpers;
import app.ads.sdk.mediation.events.MediatedAdsEventListener;
import app.ads.sdk.network.RequestCallback;
import app.ads.sdk.processor.AdProcessor;
import app.ads.sdk.processor.AdProvider;
import app.ads.sdk.processor.S2sBannerCallback;
import app.ads.sdk.processor.S2sNativeCallback;
import base.kit.common.SdkException;
import base.kit.common.utils.Logger;
import base.kit.core.lifecycle.DestroyListener;
import base.kit.core.network.model.requests.Call;
import base.kit.core.network.model.requests.Request;
import base.kit.core.network.model.responses.Response;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;

/**
 * Acts as the network callback for the bid request and as a destroy listener. onResponse and
 * onFailure each end in failInit or prepareNextAd. The provider callback is always cast to
 * AdProvider, so any other ProviderCallback implementation fails with a ClassCastException.
 */
public final class AdInitHandler implements RequestCallback<BidModel, BidResponse>, DestroyListener {

  /**
   * The four constructor arguments are final and serve only to build the processor and to report
   * results back to the provider.
   */
  public final AppConfig appConfig;
  public final UnitConfig unitConfig;
  public final ProviderCallback providerCallback;
  public final MediatedAdsEventListener mediatedAdsListener;
  public final String logTag;
  /**
   * FIFO of ads from the bid response still waiting for preparation. onResponse appends to it,
   * prepareNextAd removes from the head and onDestroy empties it.
   */
  public ArrayDeque<Ad> pendingAds;
  /**
   * Builds the AdProcessor on the first getProcessor call and reuses that one instance for every
   * ad, so its per-ad fields are overwritten each time prepareNextAd runs.
   */
  public final Lazy processorDelegate = LazyKt.lazy(new ProcessorFactory());

  /**
   * Both fields are set to null when a response or failure arrives, and cancelTimer stops the
   * timer before clearing it.
   */
  public Call call;
  public CountDownTimer timer;

  /**
   * Rejects null arguments through the Kotlin null checks, then registers itself with the SDK so
   * that onDestroy runs on teardown.
   */
  public AdInitHandler(AppConfig appConfig, UnitConfig unitConfig, ProviderCallback providerCallback,
      MediatedAdsEventListener mediatedAdsEventListener) {
    Intrinsics.checkNotNullParameter(appConfig, "appConfig");
    Intrinsics.checkNotNullParameter(unitConfig, "unitConfig");
    Intrinsics.checkNotNullParameter(providerCallback, "providerCallback");
    Intrinsics.checkNotNullParameter(mediatedAdsEventListener, "mediatedAdsEventListener");
    this.appConfig = appConfig;
    this.unitConfig = unitConfig;
    this.providerCallback = providerCallback;
    this.mediatedAdsListener = mediatedAdsEventListener;
    // Clear all once SDK is destroyed.
    GreedyGameAds.Companion.addInternalDestroyListener$com_greedygame_sdkx_core(this);

    // The tag carries the unit id, so unit "u1" gives "InitHandler u1" and log lines from several
    // units can be told apart.
    this.logTag = "InitHandler " + this.unitConfig.unitId;

    this.pendingAds = new ArrayDeque<>();
  }

  @Override
  public void onResponse(Request<BidModel, BidResponse> request, Response<BidResponse> response) {
    String errorCallBack;
    Intrinsics.checkNotNullParameter(request, "request");
    Intrinsics.checkNotNullParameter(response, "response");
    // The request has finished, so the stored call and the timer are released before the outcome
    // is handled.
    call = null;
    cancelTimer();
    if (!(response.statusCode == 204 || response.body == null)) {
      Logger.log(logTag, "init Success");
      BidResponse body = response.body;
      if (body == null) {
        prepareNextAd();
        return;
      }
      List<Ad> ads = body.ads;
      if (ads == null) {
        prepareNextAd();
        return;
      }
      if (!ads.isEmpty()) {
        // Appending keeps any ads still queued from before, so two queued plus three new gives
        // five, processed in arrival order.
        pendingAds.addAll(ads);
        prepareNextAd();
        return;
      }
      errorCallBack = "No valid ads where available to serve";
    } else {
      errorCallBack = "Init Failed due to invalid response or no content";
    }
    failInit(errorCallBack);
  }

  @Override
  public void onFailure(Request<BidModel, BidResponse> request, Response<String> response, Throwable t) {
    Intrinsics.checkNotNullParameter(request, "request");
    Intrinsics.checkNotNullParameter(response, "response");
    Intrinsics.checkNotNullParameter(t, "t");
    Logger.logError(logTag, "init Failed ", t);
    cancelTimer();
    call = null;
    failInit("Init Failed due to invalid response or no content");
  }

  /**
   * Reports the error text to the provider first and then marks the unit's init as failed, with
   * both calls going to the same AdProvider instance.
   */
  public final void failInit(String error) {
    Logger.log(logTag, "init Failed " + error);
    AdProvider adProvider = (AdProvider) providerCallback;
    if (adProvider == null) {
      throw null;
    }
    Intrinsics.checkNotNullParameter(unitConfig, "unitConfig");
    Intrinsics.checkNotNullParameter(error, "error");
    adProvider.onError(error);
    ((AdProvider) providerCallback).notifyInitFailed(unitConfig);
  }

  /**
   * A second call does nothing, because the field is nulled after the first cancel.
   */
  public final void cancelTimer() {
    CountDownTimer countDownTimer = timer;
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }

    timer = null;
  }

  /**
   * Starts preparation of at most one ad per call. It drops queued ads whose campaign id is null
   * or empty, points the shared processor at the first usable ad and dispatches on its partner
   * type. When the queue is empty, or holds only ads without a campaign id, it notifies the
   * provider that init failed.
   */
  public final void prepareNextAd() {
    Ad ad;
    if (!pendingAds.isEmpty()) {
      // Skip ads without a campaign id
      do {
        // poll returns null once the deque is empty, which ends the loop. For example, the queue
        // [A with campaign "", B with campaign "c1"] discards A and leaves ad = B.
        ad = pendingAds.poll();
        if (ad == null) {
          break;
        }
      } while (!(ad.campaignId != null && ad.campaignId.length() > 0));

      // ad is null only when the queue ran out during skipping, and that case falls through to the
      // init-failed notice at the end.
      if (ad != null) {
        Logger.log(logTag, "Preparing ad " + ad.sessionId);
        AdProcessor processor = getProcessor();
        String campaignId = ad.campaignId;
        if (campaignId == null) {
          Intrinsics.throwNpe();
        }

        Intrinsics.checkNotNullParameter(campaignId, "campaignId");
        // storageBasePath must be set on the SDK state before any ad is prepared; otherwise an
        // UninitializedPropertyAccessException is thrown here.
        File storageBasePath = Helpers.SdkHelper.state.storageBasePath;
        if (storageBasePath == null) {
          Intrinsics.throwUninitializedPropertyAccessException("storageBasePath");
        }
        // Each campaign gets its own folder under the storage base, so base /files/sdk and
        // campaign c1 give /files/sdk/c1.
        File file = new File(storageBasePath, campaignId);
        String campaignBasePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(campaignBasePath, "File(SDKHelper.INSTANCE.\u2026 campaignId).absolutePath");
        // Fresh callbacks bound to this handler are built on each call, and they replace whatever
        // the reused processor held for the previous ad.
        AdPreparedCallback onPrepared = new AdPreparedCallback(this);
        PreparationFailedCallback preparationFailedCallback = new PreparationFailedCallback(this);

        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(campaignBasePath, "campaignBasePath");
        Intrinsics.checkNotNullParameter(onPrepared, "success");
        Intrinsics.checkNotNullParameter(preparationFailedCallback, "failure");
        processor.successCallback = onPrepared;
        processor.failureCallback = preparationFailedCallback;
        processor.ad = ad;
        processor.campaignBasePath = campaignBasePath;
        boolean campaignIdMissing = false;
        // Campaign and session ids are checked again at processor level, and a missing id fails
        // this ad through the processor's failProcessing.
        if (TextUtils.isEmpty(ad.campaignId)) {
          campaignIdMissing = true;
        }
        if (campaignIdMissing) {
          processor.failProcessing("Campaign Id is not valid");
        } else {
          boolean sessionIdMissing = false;
          String sessionId = ad.sessionId;
          if (sessionId == null || sessionId.length() == 0) {
            sessionIdMissing = true;
          }
          if (sessionIdMissing) {
            processor.failProcessing("Session Id Not Available");
          } else {
            Logger.log("AdProcessor", "Preparing ad " + ad.sessionId);
            boolean canLoad = true;
            // The partner type ordinal decides how the ad gets prepared
            switch (PartnerTypes.Companion.resolve(ad.partner).ordinal()) {
              // Ordinal 1 is a native mediated ad. The ad's assetInfo is first copied onto its
              // native asset. Then title, cta, icon and image must all be non-empty, and the first
              // empty one stops the checks and fails the ad.
              case 1: {
                Logger.log("AdProcessor", "Configuring S2S Campaign");
                Ad nativeAd = processor.ad;
                if (nativeAd == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("ad");
                }
                NativeMediatedAsset asset = nativeAd.nativeMediatedAsset;
                asset.assetInfo = nativeAd.assetInfo;
                String title = asset.title;
                if (title == null || title.length() == 0) {
                  canLoad = false;
                } else {
                  String cta = asset.cta;
                  if (cta == null || cta.length() == 0) {
                    canLoad = false;
                  } else {
                    String icon = asset.icon;
                    if (icon == null || icon.length() == 0) {
                      canLoad = false;
                    } else {
                      String image = asset.image;
                      if (image == null || image.length() == 0) {
                        canLoad = false;
                      }
                    }
                  }
                }
                if (!canLoad) {
                  processor.failProcessing("Native Mediated Asset is null");
                  break;
                }
                Ad preparedAd = processor.ad;
                if (preparedAd == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("ad");
                }
                processor.prepareNativeAsset(preparedAd.nativeMediatedAsset);
                break;
              }
              // Ordinals 2 to 5 share one path. The monetization flag must be on, the Play
              // services version code must reach the fixed minimum, and the MobileAds class must
              // be loadable. Only then does the processor start the partner load.
              case 2:
              case 3:
              case 4:
              case 5:
                if (!processor.monetizationConfig.admobEnabled) {
                  processor.failProcessing("Partner not enabled for monetization");
                  canLoad = false;
                } else {
                  boolean admobFound;
                  // Below the minimum version, the class lookup is skipped and the partner SDK
                  // counts as absent.
                  if (PlayServicesInfo.versionCode >= 12451000) {
                    try {
                      Class.forName("com.google.android.gms.ads.MobileAds");
                      admobFound = true;
                    } catch (ClassNotFoundException e) {
                      Logger.log("PlyHlpr", "[ERROR] ClassNotFoundException com.google.android.gms.ads.MobileAds");
                      admobFound = false;
                    }
                  } else {
                    admobFound = false;
                  }
                  if (!admobFound) {
                    processor.failProcessing("Admob sdk not found");
                    canLoad = false;
                  }
                }
                if (canLoad) {
                  processor.startPartnerLoad();
                }
                break;
              // Ordinal 6 checks its own monetization flag and whether its native-ad class can be
              // loaded. A disabled flag and a missing class fail with different messages.
              case 6:
                if (processor.monetizationConfig.mopubEnabled) {
                  try {
                    Class.forName("com.mopub.nativeads.MoPubNative");
                  } catch (ClassNotFoundException e) {
                    Logger.log("PlyHlpr", "[ERROR] ClassNotFoundException com.mopub.nativeads.MoPubNative");
                    canLoad = false;
                  }
                  if (!canLoad) {
                    processor.failProcessing("Mopub sdk not found");
                    break;
                  }
                  processor.startPartnerLoad();
                  break;
                }
                processor.failProcessing("Partner not enabled for monetization");
                break;
              // Ordinals 7 to 9 follow the same flag-then-class check as ordinals 2 to 5, but
              // without a version gate.
              case 7:
              case 8:
              case 9:
                if (!processor.monetizationConfig.facebookEnabled) {
                  processor.failProcessing("Partner not enabled for monetization");
                  canLoad = false;
                } else {
                  boolean facebookFound;
                  try {
                    Class.forName("com.facebook.ads.NativeAd");
                    facebookFound = true;
                  } catch (ClassNotFoundException e) {
                    Logger.log("PlyHlpr", "[ERROR] ClassNotFoundException com.facebook.ads.NativeAd");
                    facebookFound = false;
                  }
                  if (!facebookFound) {
                    processor.failProcessing("Facebook sdk not found");
                    canLoad = false;
                  }
                }
                if (canLoad) {
                  processor.startPartnerLoad();
                }
                break;
              // Ordinal 10 is a server-to-server native ad. It needs a non-empty s2s payload on
              // the native asset and is loaded by S2sAdLoader with a callback that wraps the
              // processor.
              case 10: {
                Ad s2sAd = processor.ad;
                if (s2sAd == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("ad");
                }
                String payload = s2sAd.nativeMediatedAsset.s2sPayload;
                if (payload != null && payload.length() != 0) {
                  Ad adToLoad = processor.ad;
                  if (adToLoad == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ad");
                  }
                  S2sAdLoader.INSTANCE.load(adToLoad, new S2sNativeCallback(processor));
                  break;
                }
                processor.failProcessing("Invalid Response");
                break;
              }
              // Ordinal 11 is a server-to-server banner. Besides a non-empty payload it needs a
              // partner banner type code from 1 to 5. A null partner, a null code or any other
              // value such as 0 or 6 maps to INVALID and fails the ad.
              case 11: {
                Ad s2sBannerAd = processor.ad;
                if (s2sBannerAd == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("ad");
                }
                String payload = s2sBannerAd.nativeMediatedAsset.s2sPayload;
                if (payload == null || payload.length() == 0) {
                  processor.failProcessing("Invalid Response");
                  break;
                }

                Ad bannerAd = processor.ad;
                if (bannerAd == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("ad");
                }
                Partner partner = bannerAd.partner;
                Integer typeCode;
                if (partner != null) {
                  typeCode = partner.bannerTypeCode;
                } else {
                  typeCode = null;
                }
                BannerType bannerType;
                if (typeCode != null && typeCode.intValue() == 1) {
                  bannerType = BannerType.TYPE_1;
                } else if (typeCode != null && typeCode.intValue() == 2) {
                  bannerType = BannerType.TYPE_2;
                } else if (typeCode != null && typeCode.intValue() == 3) {
                  bannerType = BannerType.TYPE_3;
                } else if (typeCode != null && typeCode.intValue() == 4) {
                  bannerType = BannerType.TYPE_4;
                } else if (typeCode != null && typeCode.intValue() == 5) {
                  bannerType = BannerType.TYPE_5;
                } else {
                  bannerType = BannerType.INVALID;
                }
                if (Intrinsics.areEqual(bannerType, BannerType.INVALID)) {
                  processor.failProcessing("s2s banner type is invalid. Received type - ");
                  break;
                }
                Ad bannerAdToLoad = processor.ad;
                if (bannerAdToLoad == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("ad");
                }
                // When the loader returns a WebView, the view is sized from the banner type's
                // width and height, each cast to int.
                WebView loadWebView = S2sAdLoader.INSTANCE.load(bannerAdToLoad, new S2sBannerCallback(processor));
                if (loadWebView != null) {
                  loadWebView.setLayoutParams(new ViewGroup.LayoutParams((int) bannerType.width(), (int) bannerType.height()));
                }
                break;
              }
              // Ordinal 0 and any ordinal above 11 are treated as an invalid response.
              default:
                processor.failProcessing("Invalid Response");
                break;
            }
          }
        }
        // One ad has been dispatched, so the method returns here. The next call comes through
        // AdPreparedCallback or PreparationFailedCallback, which both call prepareNextAd.
        return;
      }
    }
    ((AdProvider) providerCallback).notifyInitFailed(unitConfig);
  }

  /**
   * Moves on to the next queued ad before logging, so this ad's failure line is written after the
   * next ad's preparation has begun.
   */
  public final void onAdPreparationFailed(String error) {
    Intrinsics.checkNotNullParameter(error, "error");
    prepareNextAd();
    Logger.log(logTag, "Ad Prep Failed " + error);
  }

  @Override
  public void onDestroy() {
    pendingAds.clear();
  }

  /**
   * Success callback handed to the processor, whose invoke receives the prepared ad and routes it
   * to the AdProvider.
   */
  private final class AdPreparedCallback extends Lambda<Unit> implements Function1<Ad, Unit> {
    final Object receiver;

    /**
     * getName, getOwner and getSignature describe the handler method this callback stands for, in
     * the form Kotlin function references report.
     */
    public final String getName() {
      return "onAdPrepared";
    }

    public final KClass getOwner() {
      return Reflection.getOrCreateKotlinClass(AdInitHandler.class);
    }

    public final String getSignature() {
      return "onAdPrepared(Lcom/greedygame/core/network/model/responses/Ad;)V";
    }

    /**
     * super(1) records an arity of one, matching the single Ad parameter of invoke.
     */
    AdPreparedCallback(AdInitHandler initHandler) {
      super(1);
      this.receiver = initHandler;
    }

    @Override
    public Unit invoke(Ad ad) {
      Intrinsics.checkNotNullParameter(ad, "p1");
      AdInitHandler handler = (AdInitHandler) this.receiver;
      if (handler == null) {
        throw null;
      }
      Intrinsics.checkNotNullParameter(ad, "ad");
      boolean fillTypeValid = true;

      Partner partner = ad.partner;
      if (partner == null || partner.fillType == null) {
        fillTypeValid = false;
      }

      if (fillTypeValid) {
        AdWrapper adContainer = new AdWrapper(ad, true, false, false, true);
        // The refresh flag on the wrapper is copied from the ad's extraFlag.
        adContainer.isRefreshableAd = ad.extraFlag;

        ProviderCallback providerCallback = handler.providerCallback;
        UnitConfig unitConfig = handler.unitConfig;

        AdProvider adProvider = (AdProvider) providerCallback;
        if (adProvider == null) {
          throw null;
        }
        Intrinsics.checkNotNullParameter(unitConfig, "unitConfig");
        Intrinsics.checkNotNullParameter(adContainer, "adContainer");
        if (!adProvider.activeAds.containsKey(unitConfig.unitId)) {
          Logger.log("AdProvider", "Ad Queue Empty for " + unitConfig.unitId + " adding to active and issuing callback");
          adProvider.activateAd(adContainer, unitConfig.unitId);
        } else {
          Logger.log("AdProvider", "Adding to queue for " + unitConfig.unitId + " ad " + adContainer.ad.sessionId);
          // The wrapper is queued only when a deque already exists for this unit id. get returns
          // null otherwise, and the ad is then not stored.
          ArrayDeque<AdWrapper> queue = adProvider.adQueues.get(unitConfig.unitId);
          if (queue != null) {
            queue.add(adContainer);
          }
        }

      } else {
        Logger.log(handler.logTag, "Fill type Invalid after ad prepared. ");
      }
      handler.prepareNextAd();
      return Unit.INSTANCE;
    }
  }

  /**
   * Failure callback handed to the processor. invoke forwards the error text to
   * onAdPreparationFailed, which continues with the next pending ad.
   */
  private final class PreparationFailedCallback extends Lambda<Unit> implements Function1<String, Unit> {
    final Object receiver;

    public final String getName() {
      return "onAdPreparationFailed";
    }

    public final KClass getOwner() {
      return Reflection.getOrCreateKotlinClass(AdInitHandler.class);
    }

    public final String getSignature() {
      return "onAdPreparationFailed(Ljava/lang/String;)V";
    }

    PreparationFailedCallback(AdInitHandler initHandler) {
      super(1);
      this.receiver = initHandler;
    }

    @Override
    public Unit invoke(String error) {
      Intrinsics.checkNotNullParameter(error, "p1");
      ((AdInitHandler) this.receiver).onAdPreparationFailed(error);
      return Unit.INSTANCE;
    }
  }

  /**
   * Lazy initializer for processorDelegate, run on the first getProcessor call.
   */
  private final class ProcessorFactory extends Lambda<AdProcessor> implements Function0<AdProcessor> {

    ProcessorFactory() {
      super(0);
    }

    @Override
    public AdProcessor invoke() {
      AdProcessor.Builder builder = new AdProcessor.Builder(AdInitHandler.this.appConfig.context);
      AppConfig appConfig = AdInitHandler.this.appConfig;

      Intrinsics.checkNotNullParameter(appConfig, "appConfig");
      builder.appConfig = appConfig;
      builder.monetizationConfig = appConfig.monetizationConfig;
      builder.sessionId = appConfig.getSessionId();
      UnitConfig unitConfig = AdInitHandler.this.unitConfig;

      Intrinsics.checkNotNullParameter(unitConfig, "unitConfig");
      builder.unitConfig = unitConfig;
      MediatedAdsEventListener mediatedAdsEventListener = AdInitHandler.this.mediatedAdsListener;

      Intrinsics.checkNotNullParameter(mediatedAdsEventListener, "mediatedAdsEventListener");
      builder.mediatedAdsEventListener = mediatedAdsEventListener;
      if (!(builder.unitConfig == null || builder.appConfig == null || builder.monetizationConfig == null || builder.sessionId == null)) {
        Logger.log("AdProcessor", "Created for unit Id " + (builder.unitConfig != null ? builder.unitConfig.unitId : "null"));
        return new AdProcessor(builder);
      }
      Logger.log("AdProcessor", "[ERROR] Need all the objects to construct");
      throw new SdkException(null, 1, null);
    }

  }

  /**
   * Returns the shared processor, building it on first use, and a construction failure surfaces
   * here as SdkException.
   */
  private final AdProcessor getProcessor() {
    return (AdProcessor) this.processorDelegate.getValue();
  }
}
