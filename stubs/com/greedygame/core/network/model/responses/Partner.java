// Stand-in for the GreedyGame SDK (not served): the network that fills an ad: b its name, fillType what it fills.
package com.greedygame.core.network.model.responses;

public class Partner {
    public String b;
    public String fillType;
    public Integer bannerTypeCode;

    public Partner(String name, String fillType, Integer bannerTypeCode) {
        this.b = name;
        this.fillType = fillType;
        this.bannerTypeCode = bannerTypeCode;
    }
}
