// Stand-in for the GreedyGame SDK (not served): the assets of a native ad.
package com.greedygame.core.models;

public class NativeMediatedAsset {
    public Object assetInfo;
    public String title, cta, icon, image, s2sPayload;
}
