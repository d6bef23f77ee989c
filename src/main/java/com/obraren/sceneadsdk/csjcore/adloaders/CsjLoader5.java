package com.obraren.sceneadsdk.csjcore.adloaders;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 类名： CsjLoader5
 * 功能： 激励视频广告加载器，穿山甲。The video plays over the activity show() is given; a verified
 * reward reports onRewardFinish, the end of the video onVideoFinish.
 */
public class CsjLoader5 extends BaseCsjLoader {

    private TTRewardVideoAd mRewardVideoAd;

    public CsjLoader5(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                      IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    public void doShow(Activity activity) {
        if (mRewardVideoAd != null && activity != null) {
            mRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void loadAfterInit() {
        h().loadRewardVideoAd(g(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                loadNext();
                loadFailStat(code + "-" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, "CSJLoader onRewardVideoAdLoad");
                mRewardVideoAd = ad;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        adListener.onAdShowed();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        adListener.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        adListener.onAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        adListener.onVideoFinish();
                    }

                    @Override
                    public void onVideoError() {
                        showFailStat("视频播放失败");
                        adListener.onAdShowFailed();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        if (rewardVerify) {
                            adListener.onRewardFinish();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        adListener.onSkippedVideo();
                    }
                });
                adListener.onAdLoaded();
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    @Override
    public boolean isVideo() {
        return true;
    }
}
