package com.kwad.sdk.api;

/** Stand-in for the KuaiShou SDK set-up values. */
public class SdkConfig {
    public String appId, appName;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        /**
         * The flag is dropped here, unlike the KuaiShou SDK's builder, which keeps it in the
         * config it builds.
         */
        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
