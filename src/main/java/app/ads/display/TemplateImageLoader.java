/*
 * A no-argument function that shows the ad's template image as the whole ad view. Its invoke
 * method loads a bitmap from the string in the current ad's template meta, wraps it in a new
 * ImageView and stores that view in the shared reference. It then attaches the view to the
 * GGAdview; off the main thread, the attach is handed to an AttachViewRunnable posted on the main
 * looper.
 */
package app.ads.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.ad.holder.AdWrapper;

import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.network.model.responses.Ad;
import com.greedygame.core.network.model.responses.TemplateMeta;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import sdk.common.utils.ImageUtils;
import sdk.core.view.AttachViewRunnable;
import sdk.core.view.callbacks.AdLoadCallback;
import sdk.core.view.callbacks.AdViewContainer;

public final class TemplateImageLoader extends Lambda<Unit> implements Function0<Unit> {
    public final AdHolder adHolder;
    public final Ref.ObjectRef viewRef;
    public final Context context;
    public final AdViewContainer adView;

    @Override
    public Unit invoke() {
        AdWrapper wrapper = this.adHolder.getWrapper();
        Ad ad;
        TemplateMeta templateMeta;
        String url;
        // A missing wrapper, ad, template meta or value yields an empty string, and that string is
        // still passed to loadBitmap.
        if (wrapper == null || (ad = wrapper.ad) == null || (templateMeta = ad.i) == null || (url = templateMeta.b) == null) {
            url = "";
        }
        Bitmap bitmap = ImageUtils.loadBitmap(url);
        ImageView imageView = new ImageView(this.context);
        imageView.setImageBitmap(bitmap);
        // Storing the view in the ObjectRef lets whoever holds that reference read the same
        // ImageView after invoke returns.
        this.viewRef.element = imageView;
        View view = (View) this.viewRef.element;
        GGAdview ggAdview = (GGAdview) this.adView;
        if (ggAdview == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        // Views may only be attached on the main thread; otherwise the attach is posted there.
        boolean onMainThread = Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
        if (onMainThread) {
            // Removing all child views first leaves the image as the view's only child, and the
            // load callback hears of success before the view is made visible.
            ggAdview.removeAllViews();
            ggAdview.addView(view);
            GGAdview.g(ggAdview);
            GGAdview.e(ggAdview);
            AdLoadCallback callback = ggAdview.d;
            if (callback != null) {
                callback.onAdLoaded();
            }
            ggAdview.setVisibility(View.VISIBLE);
        } else {
            new Handler(Looper.getMainLooper()).post(new AttachViewRunnable(ggAdview, ggAdview, view));
        }
        return Unit.INSTANCE;
    }

    public TemplateImageLoader(AdHolder adHolder, Ref.ObjectRef viewRef, Context context, AdViewContainer adView) {
        super(0);
        this.adHolder = adHolder;
        this.viewRef = viewRef;
        this.context = context;
        this.adView = adView;
    }
}
