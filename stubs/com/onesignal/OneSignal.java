// Stand-in for the OneSignal push SDK 3.x (its served 3.16.1 needs Firebase artifacts that no
// registry here serves): the start-up builder the app calls. No notifications arrive.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption {
        Notification
    }

    private static boolean initialized;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /**
         * This only sets a flag, unlike OneSignal's init, which starts the SDK and registers for
         * push.
         */
        public void init() {
            initialized = true;
        }
    }
}
