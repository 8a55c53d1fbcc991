package app.ads.tasks;

import app.ads2.AdEventLog;
import legend.intromaker.intromaker.introtext.TextStartActivity;

public class ShowStartDialogTask  implements Runnable{
        public final TextStartActivity.StartAdTask adDelayTask;

    public ShowStartDialogTask(TextStartActivity.StartAdTask adDelayTask) {
            this.adDelayTask = adDelayTask;
        }
        /**
         * Shows the ad first and dismisses the loading dialog afterwards. If show throws, the
         * loading dialog is left showing and the error is only logged.
         */
        public void run() {
            try
            {
                adDelayTask.outer.adx1_mInterstitialAd.show();

                if (adDelayTask.outer.loadingDialog !=null)
                {
                    adDelayTask.outer.loadingDialog.dismiss();
                }
            }
            catch (Exception p)
            {

                new AdEventLog("Start Activity MyTask_", p.getMessage());
            }
        }
    }
