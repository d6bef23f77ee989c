package com.obraren.sceneadsdk.gdtcore.auto.component.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.gdtcore.adloaders.GdtLoader10;

/**
 * 根据广告源类型和广告类型创建广点通的AdLoader：type 10 is the banner. Returns null for any other
 * source or type.
 */
public class ComponentGDTAdLoaderCreateHandle {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adItem,
                                        IAdListener listener, AdWorkerParams params, String originAdId) {
        final String adSourceType = adSource != null ? adSource.getSourceType() : "";
        final int adType = adItem != null ? adItem.getAdType() : -1;
        if ("GDT".equals(adSourceType) && adType == 10) {
            return new GdtLoader10(context, adSource, adItem, listener, params, originAdId);
        }
        return null;
    }
}
