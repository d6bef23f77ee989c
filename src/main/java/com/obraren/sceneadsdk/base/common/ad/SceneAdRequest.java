package com.obraren.sceneadsdk.base.common.ad;

/**
 * 一次广告请求
 * <p>
 * Carries the ad position id the app asks for, e.g. "20002" for the splash. The worker fetches the
 * position's config by this id and keys its cache by it.
 */
public class SceneAdRequest {

    private final String adProductId;
    private final SceneAdPath adPath;

    public SceneAdRequest(String adProductId) {
        this(adProductId, null);
    }

    /**
     * @param adPath 请求的来源路径，没有时为 null
     */
    public SceneAdRequest(String adProductId, SceneAdPath adPath) {
        this.adProductId = adProductId;
        this.adPath = adPath;
    }

    public SceneAdPath getAdPath() {
        return adPath;
    }

    public String getAdProductId() {
        return adProductId;
    }
}
