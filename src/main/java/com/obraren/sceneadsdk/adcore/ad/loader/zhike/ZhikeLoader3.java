/*
 * Loads a rewarded feed ad for positionId and keeps it so doShow can display it later. On success
 * it fills statistics, then maps the ad's own show, close and click events onto the proxy, then
 * marks the load successful. Failure logs, moves on through loadNext and records the failure with
 * loadFailStat.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.zhike;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.BaseLoadListener;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.IRewardFeedAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 直客 信息流 激励类型
 */

public class ZhikeLoader3 extends BaseZhikeLoader {

    /**
     * Stays null until onLoad runs; doShow checks it.
     */
    private IRewardFeedAd mRewardFeedAd;

    public ZhikeLoader3(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener adListener, AdWorkerParams params,String realSlotId) {
        super(context, adSource, positionConfigItem, adListener, params,realSlotId);
    }

    @Override
    public void loadAfterInit() {
        LogUtils.logd(AD_LOG_TAG, "直客广告 激励信息类型开始加载");
        createRequest().loadRewardFeedAd(positionId, new BaseLoadListener<IRewardFeedAd>() {
            @Override
            public void onError(String msg) {
                LogUtils.loge(AD_LOG_TAG, "直客广告 激励信息类型 加载失败： " + msg);
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void onLoad(IRewardFeedAd iRewardFeedAd,AdPlanDto adPlanDto) {
                LogUtils.logd(AD_LOG_TAG, "直客广告 激励信息类型 加载成功");

                // Statistics are stored before the event listener is attached, so a click after
                // showing finds mAdPlanDto for the click report.
                fillStatistics(adPlanDto);
                mRewardFeedAd = iRewardFeedAd;
                mRewardFeedAd.setListener(new IRewardFeedAd.RewardFeedAdEventListener() {
                    @Override
                    public void onShow() {
                        if (null != listenerProxy) {
                            listenerProxy.onAdShowed();
                        }
                    }

                    @Override
                    public void onClose() {
                        if (null != listenerProxy) {
                            // Closing counts as finishing the reward: onRewardFinish is sent
                            // before onAdClosed, so the outer listener hears of the reward first.
                            listenerProxy.onRewardFinish();
                            listenerProxy.onAdClosed();
                        }
                    }

                    @Override
                    public void onClick() {
                        if (null != listenerProxy) {
                            // Goes through the proxy, so only the first click reports the plan's
                            // click URL.
                            listenerProxy.onAdClicked();
                        }
                    }
                });
                loadSucceed = true;
                // Unlike the native path, the loaded event goes through the proxy, which forwards
                // it to the listener captured at construction.
                if (null != listenerProxy) {
                    listenerProxy.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void doShow(Activity activity) {
        // Before a successful load, mRewardFeedAd is null and showing does nothing.
        if (mRewardFeedAd != null) {
            mRewardFeedAd.showAd(activity);
        }
    }
}
