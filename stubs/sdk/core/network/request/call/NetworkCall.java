// Stand-in for the GreedyGame SDK (not served): a network call that can be cancelled.
package sdk.core.network.request.call;

public class NetworkCall {
    public boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
