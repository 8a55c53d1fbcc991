// Stand-in for Google Mobile Ads (AdMob), not served in a form that holds every called member: the state of the SDK once started.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
