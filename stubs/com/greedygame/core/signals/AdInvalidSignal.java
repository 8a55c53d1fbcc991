// Stand-in for the GreedyGame SDK (not served): the signal sent when an ad turns out invalid.
package com.greedygame.core.signals;

public class AdInvalidSignal {
    public final long timestamp;
    public final String sessionId, campaignId, unitId, advId, reason;

    /** defaults: bit 1 takes the current time for ts, bits 2 to 16 leave the ids null. */
    public AdInvalidSignal(long ts, String sessionId, String campaignId, String unitId, String advId,
                           String reason, int defaults, Object unused) {
        this.timestamp = (defaults & 1) != 0 ? System.currentTimeMillis() : ts;
        this.sessionId = sessionId;
        this.campaignId = campaignId;
        this.unitId = unitId;
        this.advId = advId;
        this.reason = reason;
    }
}
