/*
 * Shows the activity's ADX interstitial for an AdxDelayTask and then dismisses the activity's
 * loading dialog. It reaches both through the task's activity field, and it dismisses the dialog
 * whether or not the show call succeeds.
 */
package app.ads;

import app.ads2.AdEventLog;

import legend.intromaker.animatedtext.videomaker.ui.activities.TextVideoMessengerShareActivity;

public class InterstitialShowRunnable implements Runnable {
    public final TextVideoMessengerShareActivity.AdxDelayTask task;

    public InterstitialShowRunnable(TextVideoMessengerShareActivity.AdxDelayTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        try {
            // If show throws, the error is logged and the dialog is still dismissed.
            task.activity.adxInterstitial.show();
        } catch (Exception exception) {
            new AdEventLog("Creator Activity MyTask_", exception.getMessage());

        } finally {
            // The null check keeps the finally block from throwing when no loading dialog exists.
            if (task.activity.loadingDialog != null)
                task.activity.loadingDialog.dismiss();
        }
    }
}
