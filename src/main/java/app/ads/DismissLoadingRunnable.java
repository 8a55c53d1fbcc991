package app.ads;

import app.ads2.AdEventLog;

import legend.intromaker.animatedtext.videomaker.ui.activities.TextMainActivity;

public class DismissLoadingRunnable implements Runnable {


    public final TextMainActivity.DelayedDismissTask task;

    public DismissLoadingRunnable(TextMainActivity.DelayedDismissTask task) {
        this.task = task;
    }



    @Override
    public void run() {
        // The ad is shown before the dialog is dismissed; if show() throws, the error is logged and
        // the dialog is still dismissed.
        try {

            task.mainActivity.interstitialAd.show();

        } catch (Exception e) {

            new AdEventLog("Main Activity MyTask_", e.getMessage());


        } finally {
            if (task.mainActivity.loadingDialog != null)
            task.mainActivity.loadingDialog.dismiss();
        }
    }
}
