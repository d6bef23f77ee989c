package com.obraren.sceneadsdk.adcore.ad.loader.zhike;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.ZhikeSource;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 根据广告类型创建直客的AdLoader: 1 原生, 2 插屏, 3 激励信息流, 4 开屏, 5 激励视频, 6 全屏视频. Returns
 * null for any other source or type.
 */
public class ComponentZhikeAdLoaderCreateHandle {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adItem,
                                        IAdListener listener, AdWorkerParams params, String sceneAdId) {
        if (adSource == null || !ZhikeSource.SOURCE_TYPE.equals(adSource.getSourceType()) || adItem == null) {
            return null;
        }
        switch (adItem.getAdType()) {
            case 1:
                return new ZhikeLoader1(context, adSource, adItem, listener, params, sceneAdId);
            case 2:
                return new ZhikeLoader2(context, adSource, adItem, listener, params, sceneAdId);
            case 3:
                return new ZhikeLoader3(context, adSource, adItem, listener, params, sceneAdId);
            case 4:
                return new ZhikeLoader4(context, adSource, adItem, listener, params, sceneAdId);
            case 5:
                return new ZhikeLoader5(context, adSource, adItem, listener, params, sceneAdId);
            case 6:
                return new ZhikeLoader6(context, adSource, adItem, listener, params, sceneAdId);
            default:
                return null;
        }
    }
}
