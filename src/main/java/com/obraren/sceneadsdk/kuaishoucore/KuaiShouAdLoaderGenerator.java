package com.obraren.sceneadsdk.kuaishoucore;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.kuaishoucore.adloaders.KuaiShouContentLoader;

/**
 * 快手组件的加载器生成器：每个配置项是一个内容页位置
 */
public class KuaiShouAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                 IAdListener callback, AdWorkerParams adWorkerParams, String positionName) {
        return new KuaiShouContentLoader(activity, adSource, positionConfigItem, callback, adWorkerParams, positionName);
    }
}
