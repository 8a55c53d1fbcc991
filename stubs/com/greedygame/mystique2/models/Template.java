// Stand-in for the GreedyGame SDK (not served): an ad template.
package com.greedygame.mystique2.models;

public class Template {
    private final Boolean impression;

    public Template(Boolean impression) {
        this.impression = impression;
    }

    public Boolean getImpression() {
        return impression;
    }
}
