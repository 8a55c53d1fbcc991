package app.ads.tasks;

import app.ads2.AdEventLog;
import legend.intromaker.intromaker.introtext.TextShowVideoActivity;

public class ShowVideoDialogTask implements Runnable{
    public final TextShowVideoActivity.ShowVideoAdTask adDelayTask;

    public  ShowVideoDialogTask(TextShowVideoActivity.ShowVideoAdTask adDelayTask) {
            this.adDelayTask = adDelayTask;
        }
        /**
         * Shows the ad first and dismisses the loading dialog afterwards. If show throws, the error is
         * logged and the loading dialog is still dismissed.
         */
        public void run() {
            try
            {
                adDelayTask.outer.mInterstitialAd.show();
            }
            catch (Exception p)
            {

                new AdEventLog("Video Show Activity MyTask_", p.getMessage());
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
