// Stand-in for Facebook Audience Network (served versions stop at 5.8.0, before buildLoadAdConfig): any ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
