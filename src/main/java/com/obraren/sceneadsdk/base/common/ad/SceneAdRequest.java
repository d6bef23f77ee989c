package com.obraren.sceneadsdk.base.common.ad;

/**
 * 一次广告请求
 * <p>
 * Carries the ad position id the app asks for, e.g. "20002" for the splash. The worker fetches the
 * position's config by this id and keys its cache by it.
 */
public class SceneAdRequest {

    private final String adProductId;

    public SceneAdRequest(String adProductId) {
        this.adProductId = adProductId;
    }

    public String getAdProductId() {
        return adProductId;
    }
}
