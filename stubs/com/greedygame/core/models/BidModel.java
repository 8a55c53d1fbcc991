// Stand-in for the GreedyGame SDK (not served): the bid request of an ad unit.
package com.greedygame.core.models;

public class BidModel {
    public String unitId;
}
