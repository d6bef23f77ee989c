package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

/**
 * 激励视频广告视图
 */
public interface IRewardVideoView {

    void updateCountdown(int second);

    void showCloseBtn();

    void showResultView();

    void showSkipView();
}
