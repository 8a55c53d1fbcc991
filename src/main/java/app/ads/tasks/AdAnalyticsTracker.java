/*
 * Keeps three auto-refreshing GreedyGame interstitial slots in static fields and shows one of them
 * on request. Each slot is built by its own load method from a different ad unit string resource.
 * A load method must run before showInterstitial targets that slot. The fields are shared by every
 * instance, so any tracker object shows whatever the latest load call stored. The callbacks only
 * write to Logcat under the tag GGADS.
 */
package app.ads.tasks;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.greedygame.core.interstitial.general.GGAutoRefreshInterstitialAd;

import app.ads2.AdEventLog;
import e.c.b.l.a.a_2;

import java.util.Random;

import legend.intromaker.animatedtext.videomaker.R;

public class AdAnalyticsTracker {
    /**
     * Each field is null until its load method runs, and a repeated load replaces the instance
     * stored there.
     */
    public static GGAutoRefreshInterstitialAd interstitialOne=null, interstitialTwo=null, interstitialThree=null;
    public static void loadFirstInterstitial(Context context){

        // The ad unit id comes from R.string.GG_Full_1; the second and third slots use GG_Full_2
        // and GG_Full_3.
        interstitialOne = new GGAutoRefreshInterstitialAd(context, context.getResources().getString(R.string.GG_Full_1));
        a_2 one = new a_2() {
            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
            @Override
            public void a(e.c.b.i.j.a_2 error) {
                Log.d("GGADS", "Ad Load Failed " + error);
            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");
            }

            @Override
            public void onAdClosed() {
                Log.d("GGADS", "Ad Closed");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("GGADS", "Ad Left Application");
            }
        };
        // The callback is handed to j before g is called, so it is attached before g runs.
        interstitialOne.j(one);
        interstitialOne.g();
    }


    public static void loadSecondInterstitial(Context context){

        interstitialTwo = new GGAutoRefreshInterstitialAd(context, context.getResources().getString(R.string.GG_Full_2));
        a_2 two = new a_2() {
            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
            @Override
            public void a(e.c.b.i.j.a_2 error) {
                Log.d("GGADS", "Ad Load Failed " + error);
            }
            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");
            }
            @Override
            public void onAdClosed() {
                Log.d("GGADS", "Ad Closed");
            }
            @Override
            public void onAdLeftApplication() {
                Log.d("GGADS", "Ad Left Application");
            }
        };
        interstitialTwo.j(two);
        interstitialTwo.g();
    }

    public static void loadThirdInterstitial(Context context){

        interstitialThree = new GGAutoRefreshInterstitialAd(context, context.getResources().getString(R.string.GG_Full_3));
        a_2 three = new a_2() {
            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
            @Override
            public void a(e.c.b.i.j.a_2 error) {
                Log.d("GGADS", "Ad Load Failed " + error);
            }
            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");
            }
            @Override
            public void onAdClosed() {
                Log.d("GGADS", "Ad Closed");
            }
            @Override
            public void onAdLeftApplication() {
                Log.d("GGADS", "Ad Left Application");
            }
        };
        interstitialThree.j(three);
        interstitialThree.g();
    }

    /**
     * Returns 0 up to max - 1, and max must be positive or nextInt throws
     * IllegalArgumentException. With max 3, as the toolbelt click uses, the result is 0, 1 or 2,
     * one per slot.
     */
    public int randomInt(int max) {
        return new Random().nextInt(max);
    }

    /**
     * Picks the slot by i: 0 is the first and 1 the second, while any other value, negative or
     * above 1, is the third. Each branch posts to a Handler bound to the calling thread's Looper,
     * so this must be called from a thread that has one, such as the main thread. The show step
     * then runs 500 ms later.
     */
    public void showInterstitial(int i){
        if (i==0){
            new Handler().postDelayed(() -> {
                // If the slot's field is still null, or if e or k throws, the exception is caught
                // and its message passed to AdEventLog under the tag Show_GG Ads.
                try {
                    if(interstitialOne.e()){
                        interstitialOne.k();
                    }
                } catch (Exception e) {
                    new AdEventLog("Show_GG Ads", e.getMessage());
                }
            }, 500);

        }else if(i==1){
            new Handler().postDelayed(() -> {
                try {
                    if(interstitialTwo.e()){
                        interstitialTwo.k();
                    }
                } catch (Exception e) {
                    new AdEventLog("Show_GG Ads", e.getMessage());
                }
            }, 500);
        }else {
            new Handler().postDelayed(() -> {
                try {
                    if(interstitialThree.e()){
                        interstitialThree.k();
                    }
                } catch (Exception e) {
                    new AdEventLog("Show_GG Ads", e.getMessage());
                }
            }, 500);
        }
    }
}
