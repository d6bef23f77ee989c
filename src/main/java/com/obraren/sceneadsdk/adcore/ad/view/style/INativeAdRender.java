package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 自渲染广告样式
 * <p>
 * setNativeDate fills the style's views from the ad and registers its click views; the loader
 * then puts getAdContainer() on screen and closes the ad when getCloseBtn() (null: none) is tapped.
 */
public interface INativeAdRender {

    ViewGroup getAdContainer();

    View getCloseBtn();

    void setNativeDate(NativeAd<?> nativeAd);
}
