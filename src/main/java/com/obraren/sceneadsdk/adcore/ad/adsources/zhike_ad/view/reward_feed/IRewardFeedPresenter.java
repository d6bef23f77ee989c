package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

/**
 * 激励信息流广告的倒计时
 */
public interface IRewardFeedPresenter {

    void setData(AdPlanDto adPlanDto);

    void startCountDown();

    boolean isCountdownEnd();

    void destroy();
}
