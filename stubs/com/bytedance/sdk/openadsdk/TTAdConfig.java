// Stand-in for the ByteDance ad SDK's TTAdConfig, not served: the init settings, which the placeholder ads do not need.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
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

        public Builder asyncInit(boolean async) {
            return this;
        }

        /**
         * Here build ignores every setting and returns an empty config, whereas the SDK's builder
         * carries them into SDK initialisation.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
