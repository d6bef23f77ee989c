/** Stand-in for the mini-game host SDK (not served): the host's settings, built with a Builder. */
package com.bytedance.pangolin.empower;

import com.bytedance.pangolin.empower.ad.callback.AdVideoEventCallback;
import com.bytedance.pangolin.empower.appbrand.AppbrandProvider;

public class EPConfig {

    String appId;
    String excitingVideoId;
    String channel;
    String hostAppName;
    int versionCode;
    String fileProviderAuthority;
    AppbrandProvider appbrandProvider;
    String siteId;
    AdVideoEventCallback adVideoEventCallback;

    public static class Builder {

        private final EPConfig config = new EPConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder excitingVideoId(String excitingVideoId) {
            config.excitingVideoId = excitingVideoId;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder hostAppName(String hostAppName) {
            config.hostAppName = hostAppName;
            return this;
        }

        public Builder versionCode(int versionCode) {
            config.versionCode = versionCode;
            return this;
        }

        public Builder fileProviderAuthority(String fileProviderAuthority) {
            config.fileProviderAuthority = fileProviderAuthority;
            return this;
        }

        public Builder appbrandProvider(AppbrandProvider appbrandProvider) {
            config.appbrandProvider = appbrandProvider;
            return this;
        }

        public Builder siteId(String siteId) {
            config.siteId = siteId;
            return this;
        }

        public Builder AdVideoEventCallback(AdVideoEventCallback adVideoEventCallback) {
            config.adVideoEventCallback = adVideoEventCallback;
            return this;
        }

        public EPConfig build() {
            return config;
        }
    }
}
