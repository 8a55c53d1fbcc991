/*
 * Shows the last loaded static interstitial on the task's activity if one exists, discarding any
 * exception thrown while showing.
 */
package app.ads2;

public class ShowInterstitialRunnable implements Runnable {
    public final ShowInterstitialTask task;

    public ShowInterstitialRunnable(ShowInterstitialTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try{
        if (AdPlacementHelper.interstitialAd != null)
            AdPlacementHelper.interstitialAd.show(task.activity);
        }catch(Exception e){
            
        }
    }
}
