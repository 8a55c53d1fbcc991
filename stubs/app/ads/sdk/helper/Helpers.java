// Stand-in for the GreedyGame SDK (not served): the SDK's shared state: where campaigns are stored.
package app.ads.sdk.helper;

import java.io.File;

public class Helpers {
    public static class SdkHelper {
        public static final SdkHelper INSTANCE = new SdkHelper();
        public static final State state = new State();
    }

    public static class State {
        public File storageBasePath;
    }
}
