package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (Toutiao) SDK set-up values. */
public class TTAdConfig {
    public String appId, appName;

    /**
     * Only the app id and name are kept; the Pangle SDK's builder keeps the other settings too.
     */
    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
