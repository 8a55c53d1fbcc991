// Stand-in for the GreedyGame SDK (not served): attaches a loaded ad's view on the main thread.
package sdk.core.view;

import android.view.View;

import com.greedygame.core.adview.GGAdview;

public class AttachViewRunnable implements Runnable {
    private final GGAdview adview;
    private final View view;

    public AttachViewRunnable(GGAdview adview, GGAdview container, View view) {
        this.adview = adview;
        this.view = view;
    }

    @Override
    public void run() {
        adview.removeAllViews();
        adview.addView(view);
        GGAdview.g(adview);
        GGAdview.e(adview);
        if (adview.d != null) adview.d.onAdLoaded();
        adview.setVisibility(View.VISIBLE);
    }
}
