// Stand-in for the GreedyGame SDK (not served): where an ad's template lives: b its image url, c its template url.
package com.greedygame.core.network.model.responses;

public class TemplateMeta {
    public String b, c;
}
