// Stand-in for the GreedyGame SDK (not served): a request of the SDK's network layer.
package base.kit.core.network.model.requests;

public class Request<B, R> {
    public final B body;

    public Request(B body) {
        this.body = body;
    }
}
