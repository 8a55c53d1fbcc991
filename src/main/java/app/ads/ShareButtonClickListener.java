/*
 * Handles a share-screen click by opening a viewer for a saved file, sometimes trying an
 * interstitial first. The action string picks the viewer: "mp4" opens TextShowVideoActivity, "gif"
 * opens TextShowGifActivity, and any other value does nothing. When the activity's adsEnabled flag
 * is false, it either asks adPlacer for an interstitial (when adxFallback is true) or, if the ADX
 * interstitial is loaded, shows the loading dialog and starts an AdxDelayTask. In both cases the
 * viewer is started right away.
 */
package app.ads;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import app.ads2.AdEventLog;

import legend.intromaker.animatedtext.videomaker.ui.activities.TextVideoMessengerShareActivity;
import legend.intromaker.intromaker.introtext.TextShowGifActivity;
import legend.intromaker.intromaker.introtext.TextShowVideoActivity;

public class ShareButtonClickListener implements View.OnClickListener {
    public final TextVideoMessengerShareActivity activity;
    public final String action;
    public final String path;

    public ShareButtonClickListener(TextVideoMessengerShareActivity activity, String action, String path) {
        this.activity = activity;
        this.action = action;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // A switch on a String throws NullPointerException if action is null.
        switch (action) {
            case "mp4": {
                Intent intent;
                // When adsEnabled is true, no ad is tried and the viewer opens directly.
                if (activity.adsEnabled) {
                    intent = new Intent(activity, TextShowVideoActivity.class);
                } else {
                    try {

                        if (activity.adxFallback) {
                            // adPlacer chooses the ad using an index from randomInt(3), and the
                            // ADX branch below is skipped.
                            activity.adPlacer.showInterstitial(activity.adPlacer.randomInt(3));
                        } else {
                            if (activity.adxInterstitial != null) {
                                // Only a loaded ad shows the dialog and starts the task; a null or
                                // unloaded ad shows nothing, and the viewer still opens.
                                if (activity.adxInterstitial.isLoaded()) {
                                    if (activity.loadingDialog != null)
                                        activity.loadingDialog.show();
                                    // The task runs on AsyncTask's shared thread pool, so the
                                    // startActivity call below does not wait for it.
                                    activity.new AdxDelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }


                    } catch (Exception exception) {
                        // Any exception from the ad attempt is logged and swallowed, so the viewer
                        // is still started.
                        new AdEventLog("Creator Activity On Click", exception.getMessage());

                    }
                    intent = new Intent(activity, TextShowVideoActivity.class);


                }
                // path is passed unchanged as the "path" extra, with "show" set to false.
                activity.startActivity(intent.putExtra("path", path)
                        .putExtra("show", false));
                break;
            }
            case "gif": {
                Intent intent;


                // This follows the same ad flow as the mp4 case and differs only in the viewer
                // class.
                if (activity.adsEnabled) {
                    intent = new Intent(activity, TextShowGifActivity.class);
                } else {

                    try {

                        if (activity.adxFallback) {
                            activity.adPlacer.showInterstitial(activity.adPlacer.randomInt(3));
                        } else {
                            if (activity.adxInterstitial != null) {
                                if (activity.adxInterstitial.isLoaded()) {
                                    if (activity.loadingDialog != null)
                                        activity.loadingDialog.show();
                                    activity.new AdxDelayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }

                    } catch (Exception exception) {
                        new AdEventLog("Creator Activity On Click", exception.getMessage());
                    }

                    intent = new Intent(activity, TextShowGifActivity.class);


                }
                activity.startActivity(intent.putExtra("path", path)
                        .putExtra("show", false));
                break;
            }
        }
    }
}
