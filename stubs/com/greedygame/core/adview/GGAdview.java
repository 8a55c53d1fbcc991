// Stand-in for the GreedyGame SDK (not served): a banner / native ad view. A unit id loads a plain labelled placeholder; an empty one fails.
package com.greedygame.core.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import e.c.b.i.i.a_2;
import sdk.core.view.callbacks.AdLoadCallback;
import sdk.core.view.callbacks.AdViewContainer;
import sdk.core.view.errors.AdLoadError;

public class GGAdview extends FrameLayout implements AdViewContainer {
    public String unitId;
    public int adsMaxHeight;
    public AdLoadCallback d;
    public boolean impressionCounted, refreshScheduled;

    public GGAdview(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdsMaxHeight(int adsMaxHeight) {
        this.adsMaxHeight = adsMaxHeight;
    }

    /** Loads the ad and tells the listener, later on the main thread. */
    public void k(final a_2 listener) {
        d = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    listener.a(new e.c.b.i.j.a_2(AdLoadError.NO_UNIT_ID));
                    return;
                }
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.BLACK);
                placeholder.setBackgroundColor(Color.LTGRAY);
                removeAllViews();
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, Math.min(150, adsMaxHeight > 0 ? adsMaxHeight : 150)));
                g(GGAdview.this);
                e(GGAdview.this);
                listener.onAdLoaded();
            }
        });
    }

    /** Counts the impression of the attached ad. */
    public static void g(GGAdview view) {
        view.impressionCounted = true;
    }

    /** Schedules the attached ad's refresh. */
    public static void e(GGAdview view) {
        view.refreshScheduled = true;
    }
}
