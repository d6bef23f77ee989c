/*
 * Loads a direct-customer interstitial through the interaction request, which returns the same
 * INativeAd type as the native loader. Success therefore reuses the shared onNativeLoaded path.
 * Failure logs, moves on through loadNext and records the failure with loadFailStat. The start log
 * reads the same as the native loader's; only the failure and success logs name the interstitial.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.zhike;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.BaseLoadListener;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.INativeAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 直客 原生广告 插屏
 */

public class ZhikeLoader2 extends BaseZhikeLoader {

    public ZhikeLoader2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener adListener, AdWorkerParams params,String realSlotId) {
        super(context, adSource, positionConfigItem, adListener, params,realSlotId);
    }

    @Override
    public void loadAfterInit() {
        LogUtils.logi(AD_LOG_TAG, "直客广告 原生 开始加载");
        // Because the callback type is INativeAd, the ad is stored as native data, exactly as in
        // the native loader.
        createRequest().loadInteraction(positionId, new BaseLoadListener<INativeAd>() {
            @Override
            public void onError(String msg) {
                LogUtils.loge(AD_LOG_TAG, "直客广告 插屏 加载失败： " + msg);
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void onLoad(INativeAd iNativeAd,AdPlanDto adPlanDto) {
                LogUtils.logi(AD_LOG_TAG, "直客广告 插屏 加载成功");
                onNativeLoaded(iNativeAd,adPlanDto);
            }
        });
    }

    @Override
    public void doShow(Activity activity) {
        // Unlike the native loader, showing needs the activity, which is passed to
        // renderNativeInteraction; nothing here checks that a load succeeded first.
        renderNativeInteraction(activity);
    }
}
