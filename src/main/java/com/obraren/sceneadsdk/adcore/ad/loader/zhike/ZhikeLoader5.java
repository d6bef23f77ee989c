/*
 * Loads a reward-video ad for positionId through createRequest().loadRewardVideo and shows it with
 * doShow. When onLoad gets an ad, it records plan statistics, stores the ad in rewardVideoAd, and
 * attaches a listener that forwards click, show, skip, finish and close events to listenerProxy.
 * Only then does it report onAdLoaded. A null ad or onError passes control to loadNext, and
 * onError records the failure message first. doShow reads rewardVideoAd, which only onLoad
 * assigns, so it must follow a successful load.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.zhike;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.BaseLoadListener;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core.IRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;

/**
 * 直客广告  激励视频
 */
public class ZhikeLoader5 extends BaseZhikeLoader {

	/**
	 * Holds the ad from the latest successful onLoad and stays null until then; ZhikeLoader6 fills
	 * and reads this same field.
	 */
	public IRewardVideoAd rewardVideoAd;

	public ZhikeLoader5(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String adSourceTag) {
		super(context, adSource, positionConfigItem, listener, adWorkerParams, adSourceTag);
	}

	@Override
	public void doShow(Activity activity) {
		rewardVideoAd.showAd(activity);
	}

	@Override
	public void loadAfterInit() {
		createRequest().loadRewardVideo(positionId, new BaseLoadListener<IRewardVideoAd>() {
			@Override
			public void onLoad(IRewardVideoAd rewardVideoAd, AdPlanDto adPlanDto) {

				// A callback that brings no ad is handled like a failed fill: loadNext() is
				// called, but unlike onError no failure statistic is recorded.
				if (rewardVideoAd == null) {
					loadNext();
					return;
				}

				fillStatistics(adPlanDto);
				// The ad is stored before onAdLoaded is reported below, so a caller reacting to
				// onAdLoaded can already show it through doShow.
				ZhikeLoader5.this.rewardVideoAd = rewardVideoAd;
				rewardVideoAd.setListener(new IRewardVideoAd.RewardVideoAdEventListener() {

					/**
					 * 广告被点击回调
					 *
					 * @param videoPlayArea 广告被点击的位置
					 * @param videoPlayTime 广告被点击时的播放时长
					 */
					@Override
					public void onAdClick(String videoPlayArea, int videoPlayTime) {
						LogUtils.logd(AD_LOG_TAG, "ZhikeLoader5 onAdClick " + videoPlayArea + "   " + videoPlayTime);

						// The click area and play time go into the extra statistics map only when
						// the base class supplies one; the click is forwarded either way.
						Map<String, Object> extraStatistics = getExtraStatistics();
						if (extraStatistics != null) {
							extraStatistics.put("clickPosition", videoPlayArea);
							extraStatistics.put("videoPlayedTime", videoPlayTime);
						}

						if (listenerProxy != null) {
							listenerProxy.onAdClicked();
						}
					}

					/**
					 * 广告被关闭的回调
					 */
					@Override
					public void onAdClose() {
						LogUtils.logd(AD_LOG_TAG, "ZhikeLoader5 onClose");

						if (listenerProxy != null) {
							// Every close reports the reward before the close, whether the video
							// finished or was skipped.
							listenerProxy.onRewardFinish();
							listenerProxy.onAdClosed();
						}
					}

					/**
					 * 广告展示的回调
					 */
					@Override
					public void onAdShow() {
						LogUtils.logd(AD_LOG_TAG, "ZhikeLoader5 onShow");

						if (listenerProxy != null) {
							listenerProxy.onAdShowed();
						}
					}

					/**
					 * 广告跳过的回调
					 */
					@Override
					public void onAdSkip() {
						LogUtils.logd(AD_LOG_TAG, "ZhikeLoader5 onAdSkip");

						if (listenerProxy != null) {
							listenerProxy.onSkippedVideo();
						}
					}

					/**
					 * 视频失败的回调
					 */
					@Override
					public void onVideoFail(String error) {
						LogUtils.logd(AD_LOG_TAG, "ZhikeLoader5 onVideoFail " + error);

					}

					/**
					 * 广告播放完毕的回调
					 */
					@Override
					public void onVideoFinish() {
						LogUtils.logd(AD_LOG_TAG, "ZhikeLoader5 onVideoFinish");

						if (listenerProxy != null) {
							listenerProxy.onVideoFinish();
						}
					}

					/**
					 * 视频加载完毕的回调
					 */
					@Override
					public void onVideoLoaded() {
						LogUtils.logd(AD_LOG_TAG, "ZhikeLoader5 onVideoLoaded");

					}

					/**
					 * 广告视频加载中时的回调
					 */
					@Override
					public void onVideoLoading() {
						LogUtils.logd(AD_LOG_TAG, "ZhikeLoader5 onVideoLoading");

					}

					/**
					 * 广告开始播放的回调
					 */
					@Override
					public void onVideoPlay() {
						LogUtils.logd(AD_LOG_TAG, "ZhikeLoader5 onVideoPlay");

					}
				});

				// This is reported last, after statistics and the event listener are set up, so
				// the ad is fully wired before the caller hears it is ready.
				if (listenerProxy != null) {
					listenerProxy.onAdLoaded();
				}
			}

			@Override
			public void onError(String msg) {
				LogUtils.loge(AD_LOG_TAG, "直客广告 激励视频错误:" + msg);
				// Records the failure message before handing off to loadNext().
				loadFailStat(msg);
				loadNext();
			}
		});
	}

	@Override
	public boolean isVideo() {
		return true;
	}
}
