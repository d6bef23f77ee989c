package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core;

import android.app.Activity;

/**
 * 直客激励信息流：showAd 打开 RewardFeedAdActivity，the page reports to the listener
 */
public interface IRewardFeedAd {

    void setListener(RewardFeedAdEventListener listener);

    void showAd(Activity activity);

    interface RewardFeedAdEventListener {
        void onShow();

        void onClose();

        void onClick();
    }
}
