// Stand-in for the GreedyGame SDK (not served): the app's SDK configuration.
package com.greedygame.core;

import android.content.Context;

import java.util.UUID;

public class AppConfig {
    public final Context context;
    public final String appId;
    public final MonetizationConfig monetizationConfig;
    private final String sessionId = UUID.randomUUID().toString();

    private AppConfig(Builder builder) {
        context = builder.context;
        appId = builder.appId;
        monetizationConfig = new MonetizationConfig(true, false, builder.facebookEnabled);
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Which mediation partners may fill. */
    public static class MonetizationConfig {
        public final boolean admobEnabled, mopubEnabled, facebookEnabled;

        public MonetizationConfig(boolean admobEnabled, boolean mopubEnabled, boolean facebookEnabled) {
            this.admobEnabled = admobEnabled;
            this.mopubEnabled = mopubEnabled;
            this.facebookEnabled = facebookEnabled;
        }
    }

    public static class Builder {
        private final Context context;
        private String appId;
        private boolean facebookEnabled;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder enableFacebookAds(boolean enabled) {
            facebookEnabled = enabled;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
