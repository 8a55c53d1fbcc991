// Stand-in for the GreedyGame SDK (not served): the SDK's entry point.
package com.greedygame.core;

import java.util.ArrayList;
import java.util.List;

import base.kit.core.lifecycle.DestroyListener;

public class GreedyGameAds {
    public static final Companion Companion = new Companion();

    public static class Companion {
        private AppConfig appConfig;
        private final List<DestroyListener> destroyListeners = new ArrayList<>();

        public void initWith(AppConfig appConfig, Object initListener) {
            this.appConfig = appConfig;
        }

        public void addInternalDestroyListener$com_greedygame_sdkx_core(DestroyListener listener) {
            destroyListeners.add(listener);
        }
    }
}
