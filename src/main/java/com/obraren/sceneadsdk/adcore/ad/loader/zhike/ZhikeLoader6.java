/*
 * Loads a full-screen video ad by calling createRequest().loadFullVideo instead of
 * loadRewardVideo. It reuses ZhikeLoader5's rewardVideoAd field and shows the ad the same way. The
 * load callback mirrors the parent's. A null ad or onError leads to loadNext. A non-null ad has
 * its statistics filled, is stored, gets an event listener that forwards to listenerProxy, and
 * then triggers onAdLoaded. Its log lines carry a full-screen video label in place of the class
 * name.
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
 * 直客广告 全屏视频
 */
public class ZhikeLoader6 extends ZhikeLoader5 {

	public ZhikeLoader6(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String adSourceTag) {
		super(context, adSource, positionConfigItem, listener, adWorkerParams, adSourceTag);
	}

	@Override
	public void doShow(Activity activity) {
		// This matches the inherited doShow and likewise depends on onLoad below having set
		// rewardVideoAd.
		rewardVideoAd.showAd(activity);
	}

	@Override
	public void loadAfterInit() {
		// Full-screen videos arrive as IRewardVideoAd, which is why the parent's field and
		// listener type fit here unchanged.
		createRequest().loadFullVideo(positionId, new BaseLoadListener<IRewardVideoAd>() {
			@Override
			public void onLoad(IRewardVideoAd rewardVideoAd, AdPlanDto adPlanDto) {

				if (rewardVideoAd == null) {
					loadNext();
					return;
				}

				fillStatistics(adPlanDto);
				// Assigns the inherited field, so this doShow and the parent's both see the same
				// instance.
				ZhikeLoader6.this.rewardVideoAd = rewardVideoAd;
				rewardVideoAd.setListener(new IRewardVideoAd.RewardVideoAdEventListener() {

					/**
					 * 广告被点击回调
					 *
					 * @param videoPlayArea 广告被点击的位置
					 * @param videoPlayTime 广告被点击时的播放时长
					 */
					@Override
					public void onAdClick(String videoPlayArea, int videoPlayTime) {
						LogUtils.logd(AD_LOG_TAG, "直客广告 全屏视频 onAdClick " + videoPlayArea + "   " + videoPlayTime);

						Map<String, Object> extraStatistics = getExtraStatistics();
						if (extraStatistics != null) {
							// As in the parent, click position and played time are recorded only
							// when an extra statistics map exists.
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
						LogUtils.logd(AD_LOG_TAG, "直客广告 全屏视频 onClose");

						if (listenerProxy != null) {
							// Even for a full-screen video, closing reports onRewardFinish before
							// onAdClosed, matching the parent.
							listenerProxy.onRewardFinish();
							listenerProxy.onAdClosed();
						}
					}

					/**
					 * 广告展示的回调
					 */
					@Override
					public void onAdShow() {
						LogUtils.logd(AD_LOG_TAG, "直客广告 全屏视频 onShow");
						if (listenerProxy != null) {
							listenerProxy.onAdShowed();
						}
					}

					/**
					 * 广告跳过的回调
					 */
					@Override
					public void onAdSkip() {
						LogUtils.logd(AD_LOG_TAG, "直客广告 全屏视频 onAdSkip");

						if (listenerProxy != null) {
							listenerProxy.onSkippedVideo();
						}
					}

					/**
					 * 视频失败的回调
					 */
					@Override
					public void onVideoFail(String error) {
						// A playback failure is only logged; listenerProxy is not told.
						LogUtils.logd(AD_LOG_TAG, "直客广告 全屏视频 onVideoFail " + error);

					}

					/**
					 * 广告播放完毕的回调
					 */
					@Override
					public void onVideoFinish() {
						LogUtils.logd(AD_LOG_TAG, "直客广告 全屏视频 onVideoFinish");

						if (listenerProxy != null) {
							listenerProxy.onVideoFinish();
						}
					}

					/**
					 * 视频加载完毕的回调
					 */
					@Override
					public void onVideoLoaded() {
						LogUtils.logd(AD_LOG_TAG, "直客广告 全屏视频 onVideoLoaded");

					}

					/**
					 * 广告视频加载中时的回调
					 */
					@Override
					public void onVideoLoading() {
						LogUtils.logd(AD_LOG_TAG, "直客广告 全屏视频 onVideoLoading");

					}

					/**
					 * 广告开始播放的回调
					 */
					@Override
					public void onVideoPlay() {
						LogUtils.logd(AD_LOG_TAG, "直客广告 全屏视频 onVideoPlay");

					}
				});

				// The caller learns the ad is ready only after the listener is attached.
				if (listenerProxy != null) {
					listenerProxy.onAdLoaded();
				}
			}

			@Override
			public void onError(String msg) {
				LogUtils.loge(AD_LOG_TAG, "直客广告 全屏视频错误:" + msg);
				// Records the failure message, then calls loadNext() just as the null-ad path
				// does.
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
