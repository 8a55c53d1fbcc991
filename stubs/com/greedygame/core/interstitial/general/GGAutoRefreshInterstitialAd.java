// Stand-in for the GreedyGame SDK (not served): an interstitial that reloads itself after each show.
package com.greedygame.core.interstitial.general;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.c.b.l.a.a_2;
import sdk.core.view.errors.AdLoadError;

public class GGAutoRefreshInterstitialAd {
    public final String unitId;
    private a_2 listener;
    private boolean loaded;

    public GGAutoRefreshInterstitialAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void j(a_2 listener) {
        this.listener = listener;
    }

    /** Loads; the listener is told later on the main thread. */
    public void g() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = unitId != null && !unitId.isEmpty();
                if (listener == null) return;
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.a(new e.c.b.i.j.a_2(AdLoadError.NO_UNIT_ID));
                }
            }
        });
    }

    public boolean e() {
        return loaded;
    }

    /** Shows the loaded ad: opened, closed, then the next one loads. */
    public void k() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
        g();
    }
}
