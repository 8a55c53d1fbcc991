/*
 * Holds an activity and, when run, posts a ShowInterstitialRunnable to that activity's UI thread;
 * the helper argument is not stored.
 */
package app.ads2;

import android.app.Activity;

public class ShowInterstitialTask implements Runnable {
    public final Activity activity;

    public ShowInterstitialTask(AdPlacementHelper helper, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // run the task on the UI thread
        activity.runOnUiThread(new ShowInterstitialRunnable(this));
    }
}
