package app.ads.tasks;

import app.ads2.AdEventLog;
import legend.intromaker.intromaker.introtext.TextMyImageActivity;

public class ShowMyImageDialogTask implements Runnable{
        public final TextMyImageActivity.AdDelayTask adDelayTask;

    public  ShowMyImageDialogTask(TextMyImageActivity.AdDelayTask adDelayTask) {
        this.adDelayTask = adDelayTask;
    }

    /**
     * Shows the ad first and dismisses the loading dialog afterwards. If show throws, the error
     * is logged and the dialog is still dismissed.
     */
    public void run() {
        try
        {
            adDelayTask.outer.interstitialAd.show();
        }
        catch (Exception p)
        {

            new AdEventLog("Inventory Activity MyTask_", p.getMessage());
        }
        finally
        {
            if (adDelayTask.outer.loadingDialog !=null)
            {
                adDelayTask.outer.loadingDialog.dismiss();
            }
        }
    }
}
