package com.obraren.sceneadsdk.csjcore.adloaders;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.CSJNativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

/**
 * 类名： CsjLoader1
 * 功能： 信息流（自渲染）广告加载器，穿山甲。The feed ad is drawn into the banner container in the
 * style the app's render factory gives, or the SDK's own.
 */
public class CsjLoader1 extends BaseCsjLoader {

    public CsjLoader1(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                      IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    public void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    public void loadAfterInit() {
        h().loadFeedAd(g(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                loadNext();
                loadFailStat(code + "-" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads != null && !ads.isEmpty()) {
                    nativeAdData = new CSJNativeAd(ads.get(0), adListener, CsjLoader1.this);
                    LogUtils.logi(AD_LOG_TAG, "CSJLoader onFeedAdLoad");
                    adListener.onAdLoaded();
                } else {
                    loadNext();
                    loadFailStat("加载广告数据为null");
                }
            }
        });
    }
}
