// Stand-in for the GreedyGame SDK (not served): a one-shot interstitial; b is the part that ends with the screen.
package com.greedygame.core.interstitial.general;

import base.kit.core.lifecycle.DestroyListener;

public class GGInterstitialAd {
    public final DestroyListener b;

    public GGInterstitialAd(DestroyListener b) {
        this.b = b;
    }
}
