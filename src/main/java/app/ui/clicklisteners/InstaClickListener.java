/*
 * Stores export target 1 in the static ExportTarget.selected, then opens the share_menu popup
 * anchored on the tapped view. The value is set first because other share buttons open the same
 * menu.
 */
package app.ui.clicklisteners;

import android.view.View;

import app.ads.ExportTarget;
import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.ui.layouts.ShareControlsLayout;

public class InstaClickListener implements View.OnClickListener {

    public final ShareControlsLayout layout;

    public InstaClickListener(ShareControlsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        ExportTarget.selected = 1;
        ShareControlsLayout.showPopupMenu(layout, v, R.menu.share_menu);
    }
}
