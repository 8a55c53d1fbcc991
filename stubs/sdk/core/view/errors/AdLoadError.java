// Stand-in for the GreedyGame SDK (not served): why an ad view's load failed.
package sdk.core.view.errors;

public enum AdLoadError {
    NO_UNIT_ID
}
