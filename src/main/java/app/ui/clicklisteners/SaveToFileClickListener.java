package app.ui.clicklisteners;

import android.view.View;

import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.ui.layouts.ShareControlsLayout;

public class SaveToFileClickListener implements View.OnClickListener {

    public final ShareControlsLayout layout;

    public SaveToFileClickListener(ShareControlsLayout layout) {
        this.layout = layout;
    }

    /**
     * This leaves ExportTarget.selected untouched, so it keeps whatever value the last share button
     * set.
     */
    @Override
    public void onClick(View v) {
        ShareControlsLayout.showPopupMenu(layout, v, R.menu.save_to_file_menu);
    }
}
