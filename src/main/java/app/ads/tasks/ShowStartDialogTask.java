package app.ads.tasks;

import app.ads2.AdEventLog;
import legend.intromaker.intromaker.introtext.TextStartActivity;

public class ShowStartDialogTask  implements Runnable{
        public final TextStartActivity.StartAdTask adDelayTask;

    public ShowStartDialogTask(TextStartActivity.StartAdTask adDelayTask) {
            this.adDelayTask = adDelayTask;
        }
        /**
         * Shows the ad first and dismisses the loading dialog afterwards. If show throws, the error is
         * logged and the loading dialog is still dismissed.
         */
        public void run() {
            try
            {
                adDelayTask.outer.adx1_mInterstitialAd.show();
            }
            catch (Exception p)
            {

                new AdEventLog("Start Activity MyTask_", p.getMessage());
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
