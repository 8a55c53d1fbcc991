// Stand-in for the GreedyGame SDK (not served): a request in flight.
package base.kit.core.network.model.requests;

import sdk.core.network.request.call.NetworkCall;

public class Call extends NetworkCall {
}
