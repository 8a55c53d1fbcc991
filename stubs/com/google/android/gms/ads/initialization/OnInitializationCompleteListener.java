// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: told when the SDK has started.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
