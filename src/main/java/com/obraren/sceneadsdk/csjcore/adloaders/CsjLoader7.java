/*
 * Loads a splash ad and places its view in the container supplied through params. loadAfterInit
 * requests the splash with a 5000 ms timeout, and an error or a timeout calls loadNext and records
 * a failure. A successful load stores the ad in splashAd and notifies adListener. It then attaches
 * download and interaction listeners that forward clicks, shows, skips and the end of the
 * countdown to adListener. doShow can only add the view once that load has set splashAd.
 */
package com.obraren.sceneadsdk.csjcore.adloaders;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleTTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 类名： CsjLoader7
 * 功能： 开屏广告广告加载器，穿山甲
 */
public class CsjLoader7 extends BaseCsjLoader {

    /**
     * Null until onSplashAdLoad runs; being public, it can also be read or replaced from outside
     * the class.
     */
    public TTSplashAd splashAd;

    public CsjLoader7(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                          IAdListener adListener,AdWorkerParams adWorkerParams,String AD_LOG_TAG) {
        super(context,adSource, positionConfigItem, adListener,adWorkerParams,AD_LOG_TAG);
    }

    @Override
    public void doShow(Activity activity) {
        // The view is added only while it has no parent, so a second doShow does not try to add it
        // again, which Android would reject with an exception.
        if(splashAd != null && splashAd.getSplashView().getParent() == null && params != null &&
                params.getBannerContainer() != null) {
            params.getBannerContainer().addView(splashAd.getSplashView());
        }
    }

    @Override
    public void loadAfterInit() {
        //创建TTAdNative对象
        TTAdNative mTTAdNative = h();
        AdSlot adSlot = g();
        //设置超时时间
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // Same failure path as onTimeout below, differing only in the stat text:
                // "code-message" here and "Timeout" there.
                loadNext();
                loadFailStat(code + "-" + message);
                LogUtils.logi(AD_LOG_TAG,"CSJLoader onError");
            }

            @Override
            public void onTimeout() {
                loadNext();
                loadFailStat("Timeout");
                LogUtils.logi(AD_LOG_TAG,"CSJLoader Timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.logi(AD_LOG_TAG,"CSJLoader onSplashAdLoad");

                // Stored before adListener.onAdLoaded is called, so a listener that shows the ad
                // at once finds splashAd set; the download and interaction listeners are attached
                // only after that callback returns.
                splashAd = ad;

                if(adListener != null) {
                    adListener.onAdLoaded();
                }
                //设置下载监听
                splashAd.setDownloadListener(new SimpleTTAppDownloadListener(CsjLoader7.this));
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG,"CSJLoader onAdClicked");
                        if(adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG,"CSJLoader onAdShow");
                        if(adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    // A skip first runs the onSplashSkipped hook, then is reported to adListener
                    // as a close.
                    @Override
                    public void onAdSkip() {
                        onSplashSkipped();
                        if(adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    // The end of the countdown is reported as onVideoFinish, not as a close, so
                    // adListener sees no onAdClosed in this case.
                    @Override
                    public void onAdTimeOver() {
                        if(adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }
                });
            }
        }, 5000);
    }

    /**
     * Empty here but public and non-final, so a subclass can override it to act on a skip; it runs
     * before adListener.onAdClosed.
     */
    public void onSplashSkipped() {

    }

}
