package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 广告源组件的加载器生成器。AdComponentLoaderFactory finds an implementation by its class name,
 * see there; it returns null for an item it cannot load.
 */
public interface IAdComponentLoaderGenerator {

    AdLoader createLoader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                          IAdListener callback, AdWorkerParams adWorkerParams, String positionName);
}
