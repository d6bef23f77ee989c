package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core;

import android.view.View;

/**
 * 直客开屏：getAdView 的 view (a SplashView) counts down once attached and reports to the listener
 */
public interface ISplashAd {

    void setListener(SplashAdEventListener listener);

    View getAdView();

    interface SplashAdEventListener {
        void onShow();

        void onClose();

        void onClick();

        void onAdSkip();

        void onAdTimeOver();
    }
}
