// Stand-in for the GreedyGame SDK (not served): a view that shows an ad.
package sdk.core.view.callbacks;

public interface AdViewContainer {
}
