package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;

/**
 * 广点通自渲染样式：the style's own views, each call handed to the wrapped style
 */
public class GDTRenderWrapper implements INativeAdRender {

    protected final INativeAdRender mRender;

    public GDTRenderWrapper(INativeAdRender render) {
        mRender = render;
    }

    @Override
    public ViewGroup getAdContainer() {
        return mRender.getAdContainer();
    }

    @Override
    public View getCloseBtn() {
        return mRender.getCloseBtn();
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        mRender.setNativeDate(nativeAd);
    }
}
