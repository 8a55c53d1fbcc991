/*
 * When a template view is created, picks a binder that links the host's current ad to that view,
 * based on the partner's mediation type. Server-to-server ads get an S2SViewBinder built from the
 * ad's own native asset. Admob, Facebook and Mopub ads take their mediated ad from the loader's
 * adapter and get the matching partner binder, but only when the template found for the ad allows
 * impressions. Any other mediation type, or a missing wrapper, ad, loader, adapter or mediated ad,
 * leaves the view unbound.
 */
package app.ads.display;

import app.ad.holder.AdWrapper;
import app.ad.display.AdLoader;
import kotlin.jvm.internal.Intrinsics;
import app.ads.mediation.MediatedAd;
import app.ads.mediation.MediationAdapter;
import app.ads.mediation.MediationUtils;
import app.ads.mediation.binder.AdViewBinder;
import app.ads.mediation.binder.AdmobViewBinder;
import app.ads.mediation.binder.FacebookViewBinder;
import app.ads.mediation.binder.MopubViewBinder;
import app.ads.mediation.binder.S2SViewBinder;

import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.Partner;
import com.greedygame.core.network.model.responses.TemplateMeta;
import com.greedygame.mystique2.models.MediationType;
import com.greedygame.mystique2.models.Template;

import sdk.mystique.MystiqueView;
import sdk.mystique.MystiqueViewListener;
import sdk.mystique.TemplatesManager;
import sdk.mystique.partners.AdPartner;

public final class MystiqueViewHandler implements MystiqueViewListener {
    public final AdHost host;

    @Override
    public void onViewCreated(MystiqueView mystiqueView) {
        Intrinsics.checkNotNullParameter(mystiqueView, "mystiqueView");
        AdWrapper wrapper = this.host.holder.getWrapper();
        S2SViewBinder s2sBinder = null;
        AdViewBinder binder = null;
        Ad ad;
        Partner partner;
        if (wrapper != null && (ad = wrapper.ad) != null) {
            partner = ad.partner;
        } else {
            partner = null;
        }
        // The partner is null when the holder has no wrapper or ad; whatever type getMediationType
        // returns for it decides the branch below.
        MediationType mediationType = MediationUtils.getMediationType(partner);
        // Binders are attached only when the template allows impressions; the default is true.
        boolean impressionEnabled = true;
        switch (mediationType) {
            case S2S: {
                AdWrapper s2sWrapper = this.host.holder.getWrapper();
                if (s2sWrapper != null) {
                    Ad s2sAd = s2sWrapper.ad;
                    if (s2sAd != null) {
                        Intrinsics.checkNotNullParameter(s2sAd, "mAd");
                        Intrinsics.checkNotNullParameter(mystiqueView, "mystiqueView");
                        Partner s2sPartner = s2sAd.partner;
                        // Without a partner no binder is built, so binder stays null and bind is
                        // skipped; the MediatedAd here carries no view, only the ad's native asset
                        // and its partner.
                        if (s2sPartner != null) {
                            MediatedAd mediatedAd = new MediatedAd<>(null, s2sAd.nativeMediatedAsset, s2sPartner);
                            s2sBinder = new S2SViewBinder(s2sAd, mediatedAd, mystiqueView);
                            binder = s2sBinder;
                        }
                        if (binder != null) {
                            s2sBinder.bind();
                        }
                    }
                }
                break;
            }
            case MOPUB:
            case FACEBOOK:
            case ADMOB: {
                AdHolder adHolder = this.host.holder;
                // Mediated partners need the loader, because the adapter that loaded the ad holds
                // the partner's mediated ad; with no loader, nothing is bound.
                AdLoader adLoader = adHolder.adLoader;
                if (adLoader != null) {
                    AdWrapper holderWrapper = adHolder.getWrapper();
                    Ad holderAd;
                    if (holderWrapper != null) {
                        holderAd = holderWrapper.ad;
                    } else {
                        holderAd = null;
                    }
                    // The ad is required on this path: a missing wrapper or ad ends in an
                    // exception from throwNpe rather than a silent skip.
                    if (holderAd == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    MediationAdapter adapter = adLoader.getAdapter(holderAd);
                    if (adapter != null) {
                        MediatedAd mediatedAd = adapter.getMediatedAd();
                        if (mediatedAd != null) {
                            if (TemplatesManager.Companion == null) {
                                throw null;
                            }
                            // The shared TemplatesManager instance keeps templates in a map keyed
                            // by URL string, and the impression flag is read from that map below.
                            TemplatesManager templatesManager = TemplatesManager.Holder.instance;
                            AdWrapper templateWrapper = this.host.holder.getWrapper();
                            Ad templateAd;
                            TemplateMeta templateMeta;
                            String templateUrl;
                            // A missing wrapper, ad, template meta or meta string falls back to an
                            // empty string key, which is looked up like any other key.
                            if (templateWrapper == null || (templateAd = templateWrapper.ad) == null
                                    || (templateMeta = templateAd.i) == null || (templateUrl = templateMeta.c) == null) {
                                templateUrl = "";
                            }
                            if (templatesManager == null) {
                                throw null;
                            }
                            Intrinsics.checkNotNullParameter(templateUrl, "templateUrl");
                            Template template = templatesManager.templates.get(templateUrl);
                            // Only an explicit impression flag on a found template changes the
                            // default; a missing template or a null flag keeps impressions
                            // enabled. For example, a template whose impression is false leaves
                            // binder null, so nothing is bound.
                            if (template != null) {
                                Boolean impression = template.getImpression();
                                if (impression != null) {
                                    impressionEnabled = impression;
                                }
                            }
                            Intrinsics.checkNotNullParameter(mediatedAd, "adView");
                            Intrinsics.checkNotNullParameter(mystiqueView, "view");
                            if (impressionEnabled) {
                                // The concrete binder is chosen by comparing the mediated ad's
                                // partner name with each AdPartner value in turn; a name that
                                // matches none of them leaves binder null.
                                String partnerName = mediatedAd.partner.b;
                                if (Intrinsics.areEqual(partnerName, AdPartner.ADMOB.value)) {
                                    binder = new AdmobViewBinder(mediatedAd, mystiqueView);
                                } else if (Intrinsics.areEqual(partnerName, AdPartner.FACEBOOK.value)) {
                                    binder = new FacebookViewBinder(mediatedAd, mystiqueView);
                                } else if (Intrinsics.areEqual(partnerName, AdPartner.MOPUB.value)) {
                                    binder = new MopubViewBinder(mediatedAd, mystiqueView);
                                }
                            }
                            if (binder != null) {
                                binder.bind();
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public MystiqueViewHandler(AdHost adHost) {
        this.host = adHost;
    }
}
