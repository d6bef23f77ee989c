package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 由应用提供的自渲染广告样式，set with AdWorkerParams.setCusStyleRenderFactory
 * <p>
 * Called each time a loader draws a native ad: adStyle is the style the show asked for (0 when
 * none), container the banner container the render will be shown in (null for a dialog). Returning
 * null keeps the SDK's own style.
 */
public interface ICusStyleRenderFactory {

    INativeAdRender getNativeAdRender(int adStyle, Context context, ViewGroup container, NativeAd<?> nativeAd);
}
