/*
 * Loads a direct-customer native ad for positionId and, on success, passes it to the base loader's
 * shared onNativeLoaded path. On failure it logs the message, moves on through loadNext and
 * records the failure with loadFailStat. doShow calls renderNativeView; nothing here checks that a
 * load succeeded first.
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
 * 直客 原生广告
 */

public class ZhikeLoader1 extends BaseZhikeLoader {

    public ZhikeLoader1(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener adListener, AdWorkerParams params,String realSlotId) {
        super(context, adSource, positionConfigItem, adListener, params,realSlotId);
    }

    @Override
    public void loadAfterInit() {
        LogUtils.logi(AD_LOG_TAG, "直客广告 原生 开始加载");
        // Exactly one of the two callbacks decides the outcome: onError hands off to the next
        // source, and onLoad stores the ad.
        createRequest().loadNative(positionId, new BaseLoadListener<INativeAd>() {
            @Override
            public void onError(String msg) {
                LogUtils.loge(AD_LOG_TAG, "直客广告 原生 加载失败： " + msg);
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void onLoad(INativeAd iNativeAd,AdPlanDto adPlanDto) {
                LogUtils.logi(AD_LOG_TAG, "直客广告 原生 加载成功");
                // The plan returned with the ad is passed along, so fillStatistics stores it
                // before listeners hear of the load.
                onNativeLoaded(iNativeAd,adPlanDto);
            }
        });
    }

    @Override
    public void doShow(Activity activity) {
        renderNativeView();
    }
}
