/*
 * Loads a draw video feed ad and shows it inside the container from params. loadAfterInit sends an
 * async draw feed request. The first result is kept in mTTDrawFeedAd and allowed to interrupt
 * video play. It is then wrapped in CSJNativeAd as nativeAdData, and adListener is notified. An
 * error or an empty list calls loadNext and records a failure instead. doShow later builds a
 * VideoDrawStyle view from nativeAdData, applies optional button colours from params and adds that
 * view to the container.
 */
package com.obraren.sceneadsdk.csjcore.adloaders;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.CSJNativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.VideoDrawStyle;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

/**
 * 类名： CsjLoader8
 * 功能： 信息流 draw视频广告加载器，穿山甲
 */
public class CsjLoader8 extends BaseCsjLoader {

    /**
     * Set only in onDrawFeedAdLoad; doShow uses it to pass the activity used for app downloads.
     */
    private TTDrawFeedAd mTTDrawFeedAd;

    public CsjLoader8(Context context,AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                      IAdListener adListener,AdWorkerParams adWorkerParams,String AD_LOG_TAG) {
        super(context,adSource, positionConfigItem, adListener,adWorkerParams,AD_LOG_TAG);
    }

    @Override
    public void doShow(Activity activity) {
        // If the ad was not loaded, params or its container is missing, or no activity is given,
        // the call does nothing.
        if(nativeAdData != null && params != null && params.getBannerContainer() != null
                && activity != null) {
            mTTDrawFeedAd.setActivityForDownloadApp(activity);
            ViewGroup container = params.getBannerContainer();

            VideoDrawStyle videoDrawStyle = new VideoDrawStyle(application,container);
            // Colours are only overridden when params supply them: a null colour array or a text
            // colour of 0 keeps the style's defaults.
            if(params.getDrawVideoBtnColors() != null) {
                videoDrawStyle.setBtnBackgroundColors(params.getDrawVideoBtnColors());
            }
            if(params.getDrawVideoBtnTextColor() != 0) {
                videoDrawStyle.setBtnTextColor(params.getDrawVideoBtnTextColor());
            }
            // The data is bound before the style's view is added, and addView appends it without
            // removing the container's existing children.
            videoDrawStyle.setNativeDate(nativeAdData);

            container.addView(videoDrawStyle.getAdContainer());
        }
    }

    @Override
    public void loadAfterInit() {
        //step1:创建TTAdNative对象
        TTAdNative mTTAdNative = h();

        //step2:创建AdSlot对象 ,具体参数含义参考文档
        AdSlot adSlot = g();

        //step3:请求广告,调用draw广告异步请求接口
        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code,final String message) {
                loadNext();
                loadFailStat(code + "-" + message);
                LogUtils.logi(AD_LOG_TAG,"CSJLoader onError");
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                // Null and empty lists both count as a failed load; ads beyond index 0 are
                // dropped.
                if(ads != null && !ads.isEmpty()) {
                    mTTDrawFeedAd = ads.get(0);
                    // Set on the raw ad before it is wrapped, so the CSJNativeAd built next sees
                    // that its video may be interrupted.
                    mTTDrawFeedAd.setCanInterruptVideoPlay(true);
                    nativeAdData = new CSJNativeAd(mTTDrawFeedAd, adListener,CsjLoader8.this);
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

}
