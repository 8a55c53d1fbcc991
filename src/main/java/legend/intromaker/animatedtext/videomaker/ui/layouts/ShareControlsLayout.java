/*
 * Builds a bar of four image buttons (save, share, WhatsApp, Instagram) whose click listeners
 * receive this layout. On the first pre-draw, the buttons slide up into place in a staggered
 * order. A format popup menu turns the picked item into a share-or-save flag plus "gif" or "mp4"
 * and passes them to the registered ShareActionListener. compactMode limits showing, hiding and
 * animation to the save button. setEnabled dims the bar and toggles all four buttons together.
 */
package legend.intromaker.animatedtext.videomaker.ui.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import app.ui.clicklisteners.InstaClickListener;
import app.ui.clicklisteners.SaveToFileClickListener;
import app.ui.clicklisteners.ShareClickListener;
import app.ui.clicklisteners.ShareControlsActionListener;
import app.ui.clicklisteners.WhatsAppClickListener;

import legend.intromaker.animatedtext.videomaker.R;

@SuppressLint("NewApi")
public class ShareControlsLayout extends LinearLayout {

    public ImageButton shareButton;
    public ImageButton saveButton;
    public ImageButton whatsAppButton;
    public ImageButton instaButton;

    /**
     * When true, only the save button is shown, hidden or animated; the other three keep whatever
     * state they had.
     */
    public boolean compactMode;
    public boolean animateOnLayout = true; //animating btn bar on first layout

    /**
     * Static, so all instances share the same interpolator objects.
     */
    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator overshootInterpolator = new OvershootInterpolator();

    /**
     * When no listener is set, popup item clicks are not handled and return false.
     */
    public ShareActionListener shareActionListener;

    public ShareControlsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so v is this layout and the buttons are its direct children.
        View v = layoutInflater.inflate(R.layout.view_share_controls, this, true);

        saveButton = v.findViewById(R.id.btnSaveToFile);
        shareButton = v.findViewById(R.id.btnShare);
        whatsAppButton = v.findViewById(R.id.btnwhats);
        instaButton = v.findViewById(R.id.btnInsta);

        shareButton.setOnClickListener(new ShareClickListener(this));
        saveButton.setOnClickListener(new SaveToFileClickListener(this));
        whatsAppButton.setOnClickListener(new WhatsAppClickListener(this));
        instaButton.setOnClickListener(new InstaClickListener(this));

        // Registered once here; the listener removes itself on its first call.
        getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnShareActionListener(ShareActionListener shareActionListener) {
        this.shareActionListener = shareActionListener;
    }

    /**
     * Static helper that anchors the popup to v. The menu resource's item ids must be the ones
     * PopupDismissListener checks, or every pick falls through to a save as "mp4".
     */
    public static void showPopupMenu(ShareControlsLayout scl, View v, int menuRes) {
        PopupMenu popup = new PopupMenu(scl.getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(menuRes, popup.getMenu());
        // A picked item goes to the ShareActionListener.
        popup.setOnMenuItemClickListener(scl.getPopupMenuListener());
        popup.show();
    }

    private PopupMenu.OnMenuItemClickListener getPopupMenuListener() {
        return new PopupDismissListener();
    }

    /**
     * The slide distance is 2.5 times the bar height, for example 80 px gives 200 px. If the
     * height is still 0 before layout, the distance is 0 and the method falls back to plain
     * visibility changes. Buttons follow show only while the layout itself is enabled.
     */
    public final void animateButtons(boolean show, boolean easeIn, int delay) {
        int distance = (int) (getHeight() * 2.5);

        if (isEnabled()) {
            shareButton.setEnabled(show);
            saveButton.setEnabled(show);
            whatsAppButton.setEnabled(show);
            instaButton.setEnabled(show);
        }
        if (easeIn && distance > 0) {
            // Showing moves buttons from the distance down to 0 with an overshoot. Hiding moves
            // them from 0 down to the distance with acceleration.
            int translateDistance = (show) ? 0 : distance;
            Interpolator interpolator = (show) ? overshootInterpolator : accelerateInterpolator;

            // Makes the buttons visible and resets them to 0 before the start offset is applied,
            // so a hide animation is visible as it plays.
            showAllButtons();

            saveButton.setTranslationY((show) ? distance : 0);
            saveButton.animate().setListener(null); //clears prior setListener call
            // Save starts last, at delay+400 ms. With delay 500, share begins at 600, WhatsApp at
            // 700, Instagram at 800 and save at 900 ms, each lasting 400 ms. Only save's animation
            // carries the end listener.
            saveButton.animate().translationY(translateDistance).setInterpolator(interpolator)
                    .setStartDelay(delay + 400).setDuration(400)
                    .setListener(new ShareControlsActionListener(this, show))
                    .start();

            if (!compactMode) {
                shareButton.setTranslationY((show) ? distance : 0);
                whatsAppButton.setTranslationY((show) ? distance : 0);
                instaButton.setTranslationY((show) ? distance : 0);
                shareButton.animate().translationY(translateDistance).setInterpolator(interpolator)
                        .setStartDelay(delay + 100).setDuration(400).start();
                whatsAppButton.animate().translationY(translateDistance).setInterpolator(interpolator)
                        .setStartDelay(delay + 200).setDuration(400).start();
                instaButton.animate().translationY(translateDistance).setInterpolator(interpolator)
                        .setStartDelay(delay + 300).setDuration(400).start();
            }
        } else {
            // Without animation, visibility changes immediately and translation is left at 0.
            if (show) {
                showAllButtons();
            } else {
                hideAllButtons();
            }
        }
    }

    public static void showButtons(ShareControlsLayout scl) {
        scl.showAllButtons();
    }

    public static void hideButtons(ShareControlsLayout scl) {
        scl.hideAllButtons();
    }

    /**
     * INVISIBLE rather than GONE keeps each button's space, so the bar's size does not change.
     */
    public final void hideAllButtons() {
        saveButton.setVisibility(View.INVISIBLE);
        if (!compactMode) {
            shareButton.setVisibility(View.INVISIBLE);
            whatsAppButton.setVisibility(View.INVISIBLE);
            instaButton.setVisibility(View.INVISIBLE);
        }
    }

    public final void showAllButtons() {
        // All four translations are reset even in compact mode, but only save's visibility changes
        // then.
        saveButton.setTranslationY(0);
        shareButton.setTranslationY(0);
        whatsAppButton.setTranslationY(0);
        instaButton.setTranslationY(0);
        saveButton.setVisibility(View.VISIBLE);
        if (!compactMode) {
            shareButton.setVisibility(View.VISIBLE);
            whatsAppButton.setVisibility(View.VISIBLE);
            instaButton.setVisibility(View.VISIBLE);
        }
    }

    public class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        @Override
        public boolean onPreDraw() {
            // Removing itself first makes this run only on the first draw. Returning true lets
            // that frame draw.
            getViewTreeObserver().removeOnPreDrawListener(this);
            if (animateOnLayout) {
                // The 500 ms base delay puts the first button's movement at 600 ms after the first
                // draw.
                animateButtons(true, true, 500);
            }
            return true;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Drops to 30% opacity when disabled, and each button is toggled explicitly to match.
        setAlpha(enabled ? 1f : 0.3f);
        saveButton.setEnabled(enabled);
        shareButton.setEnabled(enabled);
        whatsAppButton.setEnabled(enabled);
        instaButton.setEnabled(enabled);
    }

    public class PopupDismissListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (shareActionListener == null) {
                return false;
            }
            int id = item.getItemId();
            // Only the two share items set share to true. Both gif items pick "gif", and
            // everything else picks "mp4". For example, menu_save_gif gives (false, "gif"), and
            // menu_share_mp4 gives (true, "mp4").
            boolean share = id == R.id.menu_share_mp4 || id == R.id.menu_share_gif;
            String format = (id == R.id.menu_share_gif || id == R.id.menu_save_gif) ? "gif" : "mp4";
            shareActionListener.onShareAction(share, format);
            return true;
        }
    }

    public interface ShareActionListener {
        /**
         * A format menu's item was picked: export in that format, then share it (share menu) or
         * save it (save menu).
         */
        void onShareAction(boolean share, String format);
    }
}
