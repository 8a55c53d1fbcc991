// Stand-in for the GreedyGame SDK (not served): the state behind an ad view: the callback its loads answer.
package com.greedygame.core.adview;

import sdk.core.view.callbacks.AdLoadCallback;

public class GGAdViewImpl {
    public AdLoadCallback c;
}
