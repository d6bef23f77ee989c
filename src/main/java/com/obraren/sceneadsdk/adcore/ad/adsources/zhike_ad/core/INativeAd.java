package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core;

import android.view.View;

/**
 * 直客自渲染广告：素材由宿主绘制，registerView 之后报告展示与点击
 */
public interface INativeAd {

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    String getBtnText();

    boolean isApp();

    /**
     * The ad counts as shown once the view is in a window; a click on it is the ad clicked and
     * opens the ad's landing (its launch protocol).
     */
    void registerView(View view, AdEventListener listener);

    void unRegisterView();

    interface AdEventListener {
        void onShow();

        void onAdClicked();
    }
}
