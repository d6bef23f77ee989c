package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core;

import android.app.Activity;

/**
 * 直客激励（全屏）视频：showAd 打开视频页 RewardVideoAdActivity，the page reports to the listener
 */
public interface IRewardVideoAd {

    void setListener(RewardVideoAdEventListener listener);

    void showAd(Activity activity);

    interface RewardVideoAdEventListener {

        void onAdClick(String videoPlayArea, int videoPlayTime);

        void onAdClose();

        void onAdShow();

        void onAdSkip();

        void onVideoFail(String error);

        void onVideoFinish();

        void onVideoLoaded();

        void onVideoLoading();

        void onVideoPlay();
    }
}
