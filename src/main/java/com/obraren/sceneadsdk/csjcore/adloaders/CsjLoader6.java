/*
 * Loads one self-rendered native ad from the ad SDK and shows it as an interstitial-style ad.
 * loadAfterInit builds an AdSlot and sends an async native request. On success it wraps the first
 * ad in CSJNativeAd, stores it in the inherited nativeAdData field and notifies adListener. On an
 * error or an empty result it calls loadNext and records a failure. doShow then hands rendering to
 * the inherited renderNativeInteraction, so it depends on a load having succeeded first.
 */
package com.obraren.sceneadsdk.csjcore.adloaders;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.CSJNativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

/**
 * 类名： CsjLoader6
 * 功能： 信息流插屏广告加载器，穿山甲
 */
public class CsjLoader6 extends BaseCsjLoader {

    /**
     * Passes every argument unchanged to BaseCsjLoader; this class adds no state of its own.
     */
    public CsjLoader6(Context context,AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                      IAdListener adListener,AdWorkerParams adWorkerParams,String AD_LOG_TAG) {
        super(context,adSource, positionConfigItem, adListener,adWorkerParams,AD_LOG_TAG);
    }

    @Override
    public void doShow(Activity activity) {
        renderNativeInteraction(activity);
    }

    @Override
    public void loadAfterInit() {
        //创建TTAdNative对象
        TTAdNative mTTAdNative = h();

        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = createInteractionAdSlot();

        //请求广告，调用Native广告异步请求接口
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            // loadNext runs before the failure is recorded, and the stat text joins code and
            // message, so code 20001 with message "x" gives "20001-x".
            @Override
            public void onError(int code, String message) {
                loadNext();
                loadFailStat(code + "-" + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null list and an empty list are both treated as a failed load; if several ads
                // arrive, only index 0 is kept.
                if(ads != null && !ads.isEmpty()) {
                    TTNativeAd ttNativeAd = ads.get(0);
                    nativeAdData = new CSJNativeAd(ttNativeAd,adListener,CsjLoader6.this);
                    LogUtils.logi(AD_LOG_TAG,"CSJLoader onNativeAdLoad");
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat("加载广告数据为null");
                }
            }
        });
    }

    /**
     * The request is keyed by the inherited positionId and allows deep links.
     */
    private AdSlot createInteractionAdSlot() {
        return new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257) //期望画面的宽高，单位px
                .setNativeAdType(2) //自渲染广告类型
                .setAdCount(1) //请求广告数量为1条
                .build();
    }
}
