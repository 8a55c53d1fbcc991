// Stand-in for the GreedyGame SDK (not served): how an ad's view is bound.
package com.greedygame.mystique2.models;

public enum MediationType {
    NONE, S2S, ADMOB, FACEBOOK, MOPUB
}
