package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core;

/**
 * 直客广告请求，one method per ad form; positionId is the self-run ad position (the config's ad id)
 */
public interface IZhikeAdRequest {

    void loadNative(String positionId, BaseLoadListener<INativeAd> listener);

    void loadInteraction(String positionId, BaseLoadListener<INativeAd> listener);

    void loadRewardFeedAd(String positionId, BaseLoadListener<IRewardFeedAd> listener);

    void loadSplash(String positionId, BaseLoadListener<ISplashAd> listener);

    void loadRewardVideo(String positionId, BaseLoadListener<IRewardVideoAd> listener);

    void loadFullVideo(String positionId, BaseLoadListener<IRewardVideoAd> listener);
}
