// Stand-in for the GreedyGame SDK (not served): the answer to a bid request.
package com.greedygame.core.network.model.responses;

import java.util.List;

public class BidResponse {
    public List<Ad> ads;
}
