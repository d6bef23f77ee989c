package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import android.view.View;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.MaterialDto;

/**
 * 激励信息流广告视图
 */
public interface IRewardFeedView {

    View getContainer();

    void destroy();

    void render(MaterialDto materialDto);

    void updateCountdown(int leftTime);
}
