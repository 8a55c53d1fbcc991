package app.ui.clicklisteners;

import android.view.View;

import app.ads.ExportTarget;
import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.ui.layouts.ShareControlsLayout;

public class ShareClickListener implements View.OnClickListener {

    public final ShareControlsLayout layout;

    public ShareClickListener(ShareControlsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The Share, WhatsApp and Insta buttons open the same share_menu and differ only in the
        // ExportTarget.selected set first; here it is 2.
        ExportTarget.selected = 2;
        ShareControlsLayout.showPopupMenu(layout, v, R.menu.share_menu);
    }
}
