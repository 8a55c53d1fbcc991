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
            // If show throws, the dialog is left open, because dismiss follows inside the same
            // try. The exception is only logged.
            task.activity.adMobInterstitial.show();
            if (task.activity.loadingDialog != null)
                task.activity.loadingDialog.dismiss();
        } catch (Exception exception) {
            new AdEventLog("Creator Activity MyTask_", exception.getMessage());

        }
    }
}
