package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.logout.IBeforeLogoutHint;

/**
 * SDK 初始化参数，由 SceneAdParams.builder() 构建后交给 SceneAdSdk.preInit / init
 * <p>
 * The server addresses end with "/". netMode picks between them (NET_MODE_TEST or
 * NET_MODE_RELEASE); debug tools set the private field by reflection, so it keeps its name.
 * Inner attribution (device activation and the nature-channel prejudge) is on unless the host
 * turns it off.
 */
public class SceneAdParams {

    public static final int NET_MODE_TEST = 0;
    public static final int NET_MODE_RELEASE = 1;

    private String prdid;
    private boolean isDebug;
    private int netMode = NET_MODE_RELEASE;
    private String releaseServerAddress;
    private String testServerAddress;
    private String activityChannel;
    private String appName;
    private String tuiaAppKey;
    private String csjAppId;
    private String csjGameAppId;
    private String csjGameMinimumAdId;
    private boolean enableInnerAttribution = true;
    private IBeforeLogoutHint beforeLogoutHint;

    private SceneAdParams() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getPrdid() {
        return prdid;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public int getNetMode() {
        return netMode;
    }

    public String getReleaseServerAddress() {
        return releaseServerAddress;
    }

    public String getTestServerAddress() {
        return testServerAddress;
    }

    public String getActivityChannel() {
        return activityChannel;
    }

    public void setActivityChannel(String activityChannel) {
        this.activityChannel = activityChannel;
    }

    public String getAppName() {
        return appName;
    }

    public String getTuiaAppKey() {
        return tuiaAppKey;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public String getCsjGameAppId() {
        return csjGameAppId;
    }

    public String getCsjGameMinimumAdId() {
        return csjGameMinimumAdId;
    }

    public boolean isEnableInnerAttribution() {
        return enableInnerAttribution;
    }

    /**
     * 宿主在账号注销提示之前要做的事，可为空
     */
    public IBeforeLogoutHint getBeforeLogoutHint() {
        return beforeLogoutHint;
    }

    public static final class Builder {

        private final SceneAdParams params = new SceneAdParams();

        private Builder() {
        }

        public Builder prdid(String prdid) {
            params.prdid = prdid;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            params.isDebug = isDebug;
            return this;
        }

        public Builder netMode(int netMode) {
            params.netMode = netMode;
            return this;
        }

        public Builder releaseServerAddress(String releaseServerAddress) {
            params.releaseServerAddress = releaseServerAddress;
            return this;
        }

        public Builder testServerAddress(String testServerAddress) {
            params.testServerAddress = testServerAddress;
            return this;
        }

        public Builder activityChannel(String activityChannel) {
            params.activityChannel = activityChannel;
            return this;
        }

        public Builder appName(String appName) {
            params.appName = appName;
            return this;
        }

        public Builder tuiaAppKey(String tuiaAppKey) {
            params.tuiaAppKey = tuiaAppKey;
            return this;
        }

        public Builder csjAppId(String csjAppId) {
            params.csjAppId = csjAppId;
            return this;
        }

        public Builder csjGameAppId(String csjGameAppId) {
            params.csjGameAppId = csjGameAppId;
            return this;
        }

        public Builder csjGameMinimumAdId(String csjGameMinimumAdId) {
            params.csjGameMinimumAdId = csjGameMinimumAdId;
            return this;
        }

        public Builder enableInnerAttribution(boolean enableInnerAttribution) {
            params.enableInnerAttribution = enableInnerAttribution;
            return this;
        }

        public Builder beforeLogoutHint(IBeforeLogoutHint beforeLogoutHint) {
            params.beforeLogoutHint = beforeLogoutHint;
            return this;
        }

        public SceneAdParams build() {
            return params;
        }
    }
}
