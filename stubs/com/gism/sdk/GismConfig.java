/*
 * Stand-in for the ad-attribution SDK's configuration (see GismSDK): a builder of plain values.
 */
package com.gism.sdk;

import android.content.Context;

public class GismConfig {
    private final Context context;
    private String appId;
    private String appName;
    private String appChannel;

    private GismConfig(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final GismConfig config;

        Builder(Context context) {
            config = new GismConfig(context);
        }

        public Builder appID(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
