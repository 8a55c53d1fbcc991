// Stand-in for the GreedyGame SDK (not served): an answer of the SDK's network layer.
package base.kit.core.network.model.responses;

public class Response<T> {
    public final int statusCode;
    public final T body;

    public Response(int statusCode, T body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
