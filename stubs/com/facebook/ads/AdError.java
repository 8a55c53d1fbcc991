// Stand-in for Facebook Audience Network (served versions stop at 5.8.0, before buildLoadAdConfig): why an ad did not load.
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    /**
     * The code and message are dropped here, unlike the real error.
     */
    public AdError(int errorCode, String errorMessage) {
    }
}
