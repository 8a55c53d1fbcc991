// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** No network answered, so there is no response to tell of. */
    public Object getResponseInfo() {
        return null;
    }
}
