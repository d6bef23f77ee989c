/*
 * Loads a direct-customer splash ad for positionId and keeps it until it is shown. On success it
 * fills statistics, maps the splash events onto the proxy, marks the load successful and notifies
 * adListener directly. Failure logs, moves on through loadNext and records the failure with
 * loadFailStat. Showing only adds the splash view to the banner container taken from params.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.zhike;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.BaseLoadListener;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.ISplashAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 直客 开屏广告
 */

public class ZhikeLoader4 extends BaseZhikeLoader {

    /**
     * Stays null until onLoad runs; doShow checks it.
     */
    private ISplashAd mSplashAd;

    public ZhikeLoader4(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener adListener, AdWorkerParams params,String realSlotId) {
        super(context, adSource, positionConfigItem, adListener, params, realSlotId);
    }

    @Override
    public void loadAfterInit() {
        LogUtils.logi(AD_LOG_TAG, "直客广告 开屏 开始加载");
        createRequest().loadSplash(positionId, new BaseLoadListener<ISplashAd>() {
            @Override
            public void onError(String msg) {
                LogUtils.loge(AD_LOG_TAG, "直客广告 开屏 加载失败： " + msg);
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void onLoad(ISplashAd splashAd,AdPlanDto adPlanDto) {
                LogUtils.logi(AD_LOG_TAG, "直客广告 开屏 加载成功");

                // Done before the listener is attached, so a click report finds the stored plan.
                fillStatistics(adPlanDto);

                mSplashAd = splashAd;

                // Skip and close both become onAdClosed, while the end of the countdown becomes
                // onVideoFinish instead of a close.
                mSplashAd.setListener(new ISplashAd.SplashAdEventListener() {
                    @Override
                    public void onShow() {
                        if (listenerProxy != null) {
                            listenerProxy.onAdShowed();
                        }
                    }

                    @Override
                    public void onClose() {
                        if (listenerProxy != null) {
                            listenerProxy.onAdClosed();
                        }
                    }

                    @Override
                    public void onClick() {
                        if (listenerProxy != null) {
                            listenerProxy.onAdClicked();
                        }
                    }

                    // Skipping is reported the same way as onClose, so the outer listener cannot
                    // tell the two apart from these events.
                    @Override
                    public void onAdSkip() {
                        if (listenerProxy != null) {
                            listenerProxy.onAdClosed();
                        }
                    }

                    // Reports onVideoFinish only; no close event is sent here.
                    @Override
                    public void onAdTimeOver() {
                        if (listenerProxy != null) {
                            listenerProxy.onVideoFinish();
                        }
                    }
                });

                loadSucceed = true;
                // Unlike the rewarded feed loader, the loaded event bypasses the proxy and goes to
                // adListener directly.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void doShow(Activity activity) {
        // Showing means attaching the splash view to the container supplied in params. With no
        // loaded ad, no params or no container, nothing is added and no event is sent.
        if (mSplashAd != null) {
            if (params != null&& params.getBannerContainer()!=null) {
                params.getBannerContainer().addView(mSplashAd.getAdView());
            }
        }
    }
}
