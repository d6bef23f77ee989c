package com.obraren.sceneadsdk.adcore.core.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.csjcore.auto.component.loader.ComponentCSJAdLoaderCreateHandle;

/**
 * 由编入 SDK 的广告源组件创建加载器：穿山甲（CSJ）
 * <p>
 * Returns null for a source or ad type no built-in component loads; AdLoaderFactory then asks the
 * component generators.
 */
public class AdLoaderCreateHandle {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String sceneAdId) {
        return ComponentCSJAdLoaderCreateHandle.createLoader(context, adSource, item, listener, params, sceneAdId);
    }
}
