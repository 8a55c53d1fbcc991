// Stand-in for the GreedyGame SDK (not served): told how a request ends.
package app.ads.sdk.network;

import base.kit.core.network.model.requests.Request;
import base.kit.core.network.model.responses.Response;

public interface RequestCallback<B, R> {
    void onResponse(Request<B, R> request, Response<R> response);

    void onFailure(Request<B, R> request, Response<String> response, Throwable t);
}
