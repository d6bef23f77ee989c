package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

/**
 * 直客广告请求的结果，on the main thread: the ad with the plan it was made from, or why there is
 * none
 */
public interface BaseLoadListener<T> {

    void onLoad(T ad, AdPlanDto adPlanDto);

    void onError(String msg);
}
