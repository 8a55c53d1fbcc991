/*
 * Runs when a share controls animation ends and calls showButtons or hideButtons on the layout,
 * chosen by the show flag fixed at construction. Android also calls onAnimationEnd after a cancel,
 * so a cancelled animation still settles the buttons.
 */
package app.ui.clicklisteners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import legend.intromaker.animatedtext.videomaker.ui.layouts.ShareControlsLayout;

public class ShareControlsActionListener extends AnimatorListenerAdapter {

    public final ShareControlsLayout layout;
    public final boolean show;

    public ShareControlsActionListener(ShareControlsLayout layout, boolean show) {

        this.layout = layout;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (show) {
            ShareControlsLayout.showButtons(layout);
        } else {
            ShareControlsLayout.hideButtons(layout);
        }
    }
}
