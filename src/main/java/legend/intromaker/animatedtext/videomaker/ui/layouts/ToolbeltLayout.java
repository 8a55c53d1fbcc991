/*
 * Manages a floating tool group: a toggle button plus capture, delete, pick and extra capture
 * buttons, with the last four hidden at construction. Clicks on the toggle and three of the action
 * buttons go to listener classes that receive this layout. toggleToolbelt only acts when the group
 * is expanded: it rotates the toggle, fades and slides the buttons back, then hides them and
 * clears the state flags. The animating flag blocks a second toggle while that collapse runs. The
 * inner start and end listeners set the toggle icon and the expanded state.
 */
package legend.intromaker.animatedtext.videomaker.ui.layouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.ui.clicklisteners.CapturePhotoClickListener;
import app.ui.clicklisteners.DeleteMediaClickListener;
import app.ui.clicklisteners.PickMediaClickListener;
import app.ui.clicklisteners.ToggleToolbeltClickListener;

import legend.intromaker.animatedtext.videomaker.R;

@SuppressLint("NewApi")
public class ToolbeltLayout extends FrameLayout {

    /**
     * Set when the animated collapse begins and cleared when capture's fade ends. While true,
     * toggleToolbelt returns at once.
     */
    public boolean animating = false;
    /**
     * ExpandEndListener sets this true; an immediate collapse or CloseEndListener sets it false.
     */
    public boolean expanded = false;
    public boolean toggling = false;

    public ToolbeltActionListener toolbeltActionListener;

    /**
     * getDimension returns the size already converted to pixels, as a float.
     */
    public float fabSize;
    public ImageButton capturePhotoButton;
    public ImageButton deleteMediaButton;
    public ImageButton pickMediaButton;
    public ImageButton toggleButton;
    public ImageButton extraCaptureButton;

    static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator overshootInterpolator = new OvershootInterpolator();

    public ToolbeltLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        fabSize = getResources().getDimension(R.dimen.btn_fab_size);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so view is this layout and the buttons are its children.
        View view = layoutInflater.inflate(R.layout.view_toolbelt, this, true);

        capturePhotoButton = view.findViewById(R.id.btnFabCapturePhoto);
        deleteMediaButton = view.findViewById(R.id.btnFabDeleteMedia);
        pickMediaButton = view.findViewById(R.id.btnFabPickMedia);
        toggleButton = view.findViewById(R.id.btnFabToggleToolbelt);
        // The trailing underscore id is a separate view from btnFabCapturePhoto; it is hidden and
        // enabled along with the others.
        extraCaptureButton = view.findViewById(R.id.btnFabCapturePhoto_);

        capturePhotoButton.setOnClickListener(new CapturePhotoClickListener(this));
        deleteMediaButton.setOnClickListener(new DeleteMediaClickListener(this));
        pickMediaButton.setOnClickListener(new PickMediaClickListener(this));
        toggleButton.setOnClickListener(new ToggleToolbeltClickListener(this));

        // The group starts collapsed: the four action buttons are invisible with alpha 0, and only
        // the toggle shows.
        hideAllButtons();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnToolbeltActionListener(ToolbeltActionListener toolbeltActionListener) {
        this.toolbeltActionListener = toolbeltActionListener;
    }

    /**
     * In the shown logic, a call while the group is not expanded changes nothing.
     */
    public void toggleToolbelt(boolean animate) {
        if (animating) {
            return;
        }

        if (expanded) {
            if (animate) {
                animating = true;
                // The toggle spins from 180° back to 0° over 200 ms, and its start listener swaps
                // in the check icon.
                toggleButton.setRotation(180);
                toggleButton.animate()
                        .rotation(0)
                        .setDuration(200)
                        .setInterpolator(new LinearInterpolator())
                        .setListener(new CheckIconStartListener());

                // ViewPropertyAnimator starts these animations on the next frame without an
                // explicit start() call. Each button fades out over 400 ms while sliding back to
                // translationX 0.
                deleteMediaButton.animate()
                        .alpha(0f)
                        .translationX(0)
                        .setDuration(400)
                        .setInterpolator(overshootInterpolator);
                pickMediaButton.animate()
                        .alpha(0f)
                        .translationX(0)
                        .setDuration(400)
                        .setInterpolator(overshootInterpolator);
                // Only capture's animation gets the end listener, so hiding and clearing the flags
                // happen once per collapse. Capture has the same 400 ms duration and no delay, so
                // it ends together with the others.
                capturePhotoButton.animate()
                        .alpha(0f)
                        .translationX(0)
                        .setDuration(400)
                        .setInterpolator(overshootInterpolator)
                        .setListener(new CloseEndListener());
                extraCaptureButton.animate()
                        .alpha(0f)
                        .translationX(0)
                        .setDuration(400)
                        .setInterpolator(overshootInterpolator);

            } else {
                // The instant path never sets animating, so another call can follow right away.
                expanded = false;
                hideAllButtons();
            }
        }
    }

    public class CheckIconStartListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animator) {
            toggleButton.setImageResource(R.drawable.ic_check_black_24dp);
        }
    }

    public class CloseEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animator) {
            // Hiding after the fade sets the buttons to INVISIBLE so they stop taking touches;
            // they were only transparent before. The flags are cleared last, which allows the next
            // toggle.
            resetAfterClose(ToolbeltLayout.this);
            animating = false;
            expanded = false;
        }
    }

    public static void resetAfterClose(ToolbeltLayout tl) {
        tl.hideAllButtons();
    }

    public class PlayIconStartListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animator) {
            toggleButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }
    }

    public class ExpandEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animator) {
            expanded = true;
            // Clears toggling once an expand animation that uses this listener finishes.
            toggling = false;
        }
    }

    /**
     * Alpha and translation are reset along with visibility, so a later reveal starts from the
     * collapsed spot and fully transparent.
     */
    public final void hideButton(View button) {
        button.setVisibility(INVISIBLE);
        button.setAlpha(0f);
        button.setTranslationX(0);
    }

    public final void hideAllButtons() {
        hideButton(capturePhotoButton);
        hideButton(deleteMediaButton);
        hideButton(pickMediaButton);
        hideButton(extraCaptureButton);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The toggle and all four action buttons follow the layout's enabled state, unlike
        // hideAllButtons, which leaves the toggle alone.
        toggleButton.setEnabled(enabled);
        capturePhotoButton.setEnabled(enabled);
        deleteMediaButton.setEnabled(enabled);
        pickMediaButton.setEnabled(enabled);
        extraCaptureButton.setEnabled(enabled);
    }

    /**
     * Declares no methods; setOnToolbeltActionListener stores any implementation in the public
     * field.
     */
    public interface ToolbeltActionListener {
    }
}
