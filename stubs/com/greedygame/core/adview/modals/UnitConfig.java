// Stand-in for the GreedyGame SDK (not served): an ad unit.
package com.greedygame.core.adview.modals;

public class UnitConfig {
    public final String unitId;
    public final String adId;

    public UnitConfig(String unitId, String adId) {
        this.unitId = unitId;
        this.adId = adId;
    }
}
