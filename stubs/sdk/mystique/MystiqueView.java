// Stand-in for the GreedyGame SDK (not served): the view a template is drawn into.
package sdk.mystique;

import android.content.Context;
import android.widget.FrameLayout;

public class MystiqueView extends FrameLayout {
    public MystiqueView(Context context) {
        super(context);
    }
}
