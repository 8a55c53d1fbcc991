// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: an error of a shown or loaded ad.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * The code is dropped here; the real error keeps it.
     */
    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
