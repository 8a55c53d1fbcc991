/*
 * Stores export target 0 in ExportTarget.selected before opening the share_menu popup on the
 * tapped view. The Insta and Share buttons open this same menu with 1 and 2.
 */
package app.ui.clicklisteners;

import android.view.View;

import app.ads.ExportTarget;
import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.ui.layouts.ShareControlsLayout;

public class WhatsAppClickListener implements View.OnClickListener {

    public final ShareControlsLayout layout;

    public WhatsAppClickListener(ShareControlsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        ExportTarget.selected = 0;
        ShareControlsLayout.showPopupMenu(layout, v, R.menu.share_menu);
    }
}
