package com.obraren.sceneadsdk.adcore.core.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.zhike.ComponentZhikeAdLoaderCreateHandle;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.csjcore.auto.component.loader.ComponentCSJAdLoaderCreateHandle;
import com.obraren.sceneadsdk.csjmediationcore.auto.component.loader.ComponentCSJMediationAdLoaderCreateHandle;
import com.obraren.sceneadsdk.gdtcore.auto.component.loader.ComponentGDTAdLoaderCreateHandle;

/**
 * 由编入 SDK 的广告源组件创建加载器：穿山甲（CSJ）、穿山甲聚合（CSJMediation）、广点通（GDT）与直客
 * <p>
 * Each handle answers only for its own source. Returns null for a source or ad type no built-in
 * component loads; AdLoaderFactory then asks the component generators.
 */
public class AdLoaderCreateHandle {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String sceneAdId) {
        AdLoader loader = ComponentCSJAdLoaderCreateHandle.createLoader(context, adSource, item, listener, params, sceneAdId);
        if (loader == null) {
            loader = ComponentCSJMediationAdLoaderCreateHandle.createLoader(context, adSource, item, listener, params, sceneAdId);
        }
        if (loader == null) {
            loader = ComponentGDTAdLoaderCreateHandle.createLoader(context, adSource, item, listener, params, sceneAdId);
        }
        if (loader == null) {
            loader = ComponentZhikeAdLoaderCreateHandle.createLoader(context, adSource, item, listener, params, sceneAdId);
        }
        return loader;
    }
}
