// Stand-in for the GreedyGame SDK (not served): told of mediated ads' events.
package app.ads.sdk.mediation.events;

public interface MediatedAdsEventListener {
}
