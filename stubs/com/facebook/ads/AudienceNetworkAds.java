// Stand-in for Facebook Audience Network (served versions stop at 5.8.0, before buildLoadAdConfig): the SDK's entry point.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    /**
     * This only sets a flag and starts no SDK.
     */
    public static void initialize(Context context) {
        initialized = true;
    }
}
