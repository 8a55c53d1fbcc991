// Stand-in for the GreedyGame SDK (not served): binds a mediated ad into a template's view: here a plain labelled placeholder.
package app.ads.mediation.binder;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.ads.mediation.MediatedAd;
import sdk.mystique.MystiqueView;

public abstract class AdViewBinder {
    public final MediatedAd<?> mediatedAd;
    public final MystiqueView view;
    public boolean bound;

    protected AdViewBinder(MediatedAd<?> mediatedAd, MystiqueView view) {
        this.mediatedAd = mediatedAd;
        this.view = view;
    }

    public void bind() {
        TextView label = new TextView(view.getContext());
        label.setText("Ad · " + mediatedAd.partner.b);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.LTGRAY);
        view.removeAllViews();
        view.addView(label);
        bound = true;
    }
}
