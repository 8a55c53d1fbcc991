/*
 * Tapping the extra capture button marks the toolbelt expanded and clears toggling, then calls
 * toggleToolbelt(true). Both flags are set before that call.
 */
package app.ui.clicklisteners;

import android.view.View;

import legend.intromaker.animatedtext.videomaker.ui.layouts.ToolbeltLayout;

public class ToolbeltExpandClickListener implements View.OnClickListener {

    public final ToolbeltLayout toolbelt;

    public ToolbeltExpandClickListener(ToolbeltLayout toolbelt) {
        this.toolbelt = toolbelt;
    }

    @Override
    public void onClick(View v) {
        toolbelt.expanded = true;
        toolbelt.toggling = false;
        toolbelt.toggleToolbelt(true);
    }
}
