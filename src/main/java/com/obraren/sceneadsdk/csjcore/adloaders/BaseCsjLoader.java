package com.obraren.sceneadsdk.csjcore.adloaders;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 穿山甲加载器基类
 */
public abstract class BaseCsjLoader extends AdLoader {

    public BaseCsjLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                         IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 创建 TTAdNative
     */
    protected TTAdNative h() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * 本广告源代码位的请求：一条广告，期望尺寸为屏幕大小
     */
    protected AdSlot g() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .setAdCount(1)
                .build();
    }
}
