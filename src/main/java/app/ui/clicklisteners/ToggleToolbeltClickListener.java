/*
 * Handles taps on the toolbelt's toggle button in two modes. While the toolbelt is collapsed and
 * not toggling, a tap starts the expand animation: the toggle icon spins into place and four
 * action buttons fan out sideways. Once it is expanded or toggling, and no animation is running, a
 * tap may show an interstitial. It then saves the legend text and opens
 * TextVideoMessengerShareActivity.
 */
package app.ui.clicklisteners;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import app.ads2.AdEventLog;
import legend.intromaker.animatedtext.videomaker.ui.activities.TextMainActivity;
import legend.intromaker.animatedtext.videomaker.ui.activities.TextVideoMessengerShareActivity;
import legend.intromaker.animatedtext.videomaker.ui.layouts.ToolbeltLayout;

public class ToggleToolbeltClickListener implements View.OnClickListener {

    public final ToolbeltLayout toolbelt;

    public ToggleToolbeltClickListener(ToolbeltLayout toolbelt) {
        this.toolbelt = toolbelt;
    }

    @Override
    public void onClick(View v) {

        // A tap while toggling is set, such as during expansion, also lands in this branch, and
        // there the animating flag decides whether it does anything.
        if (toolbelt.expanded || toolbelt.toggling) {

            if (!toolbelt.animating) {

                if (toolbelt.toolbeltActionListener != null) {
                    TextMainActivity activity = (TextMainActivity) toolbelt.toolbeltActionListener;
                    // With GreedyGame, randomInt(3) picks slot 0, 1 or 2. Otherwise a loaded
                    // interstitial is shown through DelayedDismissTask on the thread pool. Any exception
                    // is logged, and sharing still goes ahead.
                    if (!activity.adsListenerEnabled) {
                        try {
                            if (activity.useGreedyGameAds) {
                                activity.adAnalytics.showInterstitial(activity.adAnalytics.randomInt(3));
                            } else if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
                                if (activity.loadingDialog != null) {
                                    activity.loadingDialog.show();
                                }
                                // The loading dialog is shown before the task starts. The task is
                                // created with activity.new because DelayedDismissTask is an inner
                                // class of the activity.
                                activity.new DelayedDismissTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                            new AdEventLog("Main Activity On Click", e.getMessage());
                        }
                    }
                    // Nothing waits for the ad, so the save and the navigation run at once,
                    // whether an ad was shown, skipped or failed.
                    activity.saveLegendText();
                    activity.launchNext(activity, TextVideoMessengerShareActivity.class);
                }
            }

        } else {

            if (!toolbelt.toggling && !toolbelt.expanded) {

                // This is set before any animation starts, so a second tap during expansion takes
                // the first branch instead of restarting the fan-out.
                toolbelt.toggling = true;

                // animate expand toggle
                toolbelt.toggleButton.setRotation(-180);
                toolbelt.toggleButton.animate()
                        .rotation(0f)
                        .setDuration(200)
                        .setInterpolator(ToolbeltLayout.decelerateInterpolator)
                        .setListener(toolbelt.new PlayIconStartListener());

                toolbelt.extraCaptureButton.setVisibility(View.VISIBLE);
                // Offsets scale with fabSize. With fabSize 56 px, the four buttons end at +106.4,
                // +56, -56 and -106.4 px, two on each side of the toggle.
                toolbelt.extraCaptureButton.animate()
                        .alpha(1f)
                        .translationX(1.9f * toolbelt.fabSize)
                        .setDuration(400)
                        .setInterpolator(ToolbeltLayout.overshootInterpolator);
                // This button gets a new ToolbeltExpandClickListener on every expansion.
                toolbelt.extraCaptureButton.setOnClickListener(new ToolbeltExpandClickListener(toolbelt));

                toolbelt.deleteMediaButton.setVisibility(View.VISIBLE);
                toolbelt.deleteMediaButton.animate()
                        .alpha(1f)
                        .translationX(toolbelt.fabSize)
                        .setDuration(400)
                        .setInterpolator(ToolbeltLayout.overshootInterpolator);

                toolbelt.pickMediaButton.setVisibility(View.VISIBLE);
                toolbelt.pickMediaButton.animate()
                        .alpha(1f)
                        .translationX(-1 * toolbelt.fabSize)
                        .setDuration(400)
                        .setInterpolator(ToolbeltLayout.overshootInterpolator);

                toolbelt.capturePhotoButton.setVisibility(View.VISIBLE);
                // Only this animation gets ExpandEndListener. It has the same 400 ms duration as
                // the others, but it uses a new default OvershootInterpolator instead of the
                // shared one.
                toolbelt.capturePhotoButton.animate()
                        .alpha(1f)
                        .translationX(-1.9f * toolbelt.fabSize)
                        .setDuration(400)
                        .setInterpolator(new OvershootInterpolator())
                        .setListener(toolbelt.new ExpandEndListener());
            }
        }
    }
}
