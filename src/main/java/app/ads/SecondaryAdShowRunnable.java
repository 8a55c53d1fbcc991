/*
 * Shows the activity's AdMob interstitial for an InterstitialDelayTask and then dismisses the
 * activity's loading dialog. It reaches both through the task's activity field, and it dismisses
 * the dialog whether or not the show call succeeds.
 */
package app.ads;

import app.ads2.AdEventLog;

import legend.intromaker.animatedtext.videomaker.ui.activities.TextVideoMessengerShareActivity;

public class SecondaryAdShowRunnable implements Runnable {
    public final TextVideoMessengerShareActivity.InterstitialDelayTask task;

    public SecondaryAdShowRunnable(TextVideoMessengerShareActivity.InterstitialDelayTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        try {
            // If show throws, the exception is logged and the dialog is still dismissed.
            task.activity.adMobInterstitial.show();
        } catch (Exception exception) {
            new AdEventLog("Creator Activity MyTask_", exception.getMessage());

        } finally {
            // The null check keeps the finally block from throwing when no loading dialog exists.
            if (task.activity.loadingDialog != null)
                task.activity.loadingDialog.dismiss();
        }
    }
}
