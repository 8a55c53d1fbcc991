// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
