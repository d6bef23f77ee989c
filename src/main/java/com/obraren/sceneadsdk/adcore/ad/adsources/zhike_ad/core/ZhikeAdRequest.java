package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed.RewardFeedAdActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed.RewardFeedEventRecord;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video.RewardVideoAdActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video.RewardVideoEventRecord;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.splash.SplashView;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.videocache.VideoCacheManager;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直客广告请求：POST {commerce_adp_service}/api/ad/zhike/adPlan {positionId, useWith} answers the
 * plan for that self-run position; a plan without material is no ad. useWith names the form asked
 * for and is kept on the plan, so the screens know it (a full-screen video may be skipped).
 * A reward video's player is prepared ahead (VideoCacheManager) unless the video is cached.
 */
public class ZhikeAdRequest implements IZhikeAdRequest {

    public static final String USE_WITH_NATIVE = "原生";
    public static final String USE_WITH_INTERACTION = "插屏";
    public static final String USE_WITH_REWARD_FEED = "激励信息流";
    public static final String USE_WITH_SPLASH = "开屏";
    public static final String USE_WITH_REWARD_VIDEO = "激励视频";
    public static final String USE_WITH_FULL_VIDEO = "全屏视频";

    private final Context mContext;

    public ZhikeAdRequest(Context context) {
        mContext = context.getApplicationContext();
    }

    private interface PlanListener {
        void onPlan(AdPlanDto adPlanDto);
    }

    private void requestPlan(String positionId, String useWith, BaseLoadListener<?> listener, PlanListener planListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("positionId", positionId);
            body.put("useWith", useWith);
        } catch (JSONException e) {
            listener.onError(e.getMessage());
            return;
        }
        NetRequest.requestBuilder(mContext)
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getHost3(), "commerce_adp_service", "/api/ad/zhike/adPlan"))
                .Json(body)
                .Method(Request.Method.POST)
                .retryPolicy(new DefaultRetryPolicy(10000, 0, 1f))
                .Success(data -> {
                    AdPlanDto plan = JSON.parseObject(data.toString(), AdPlanDto.class);
                    if (plan == null || plan.getMaterialDto() == null) {
                        listener.onError("直客广告位[" + positionId + "]没有广告");
                        return;
                    }
                    plan.setUseWith(useWith);
                    planListener.onPlan(plan);
                })
                .Fail(error -> listener.onError(String.valueOf(error.getMessage())))
                .build()
                .request();
    }

    @Override
    public void loadNative(String positionId, BaseLoadListener<INativeAd> listener) {
        requestPlan(positionId, USE_WITH_NATIVE, listener, plan -> listener.onLoad(new NativeAdImpl(plan), plan));
    }

    @Override
    public void loadInteraction(String positionId, BaseLoadListener<INativeAd> listener) {
        requestPlan(positionId, USE_WITH_INTERACTION, listener, plan -> listener.onLoad(new NativeAdImpl(plan), plan));
    }

    @Override
    public void loadRewardFeedAd(String positionId, BaseLoadListener<IRewardFeedAd> listener) {
        requestPlan(positionId, USE_WITH_REWARD_FEED, listener, plan -> listener.onLoad(new RewardFeedAd(plan), plan));
    }

    @Override
    public void loadSplash(String positionId, BaseLoadListener<ISplashAd> listener) {
        requestPlan(positionId, USE_WITH_SPLASH, listener, plan -> listener.onLoad(new SplashAd(mContext, plan), plan));
    }

    @Override
    public void loadRewardVideo(String positionId, BaseLoadListener<IRewardVideoAd> listener) {
        requestPlan(positionId, USE_WITH_REWARD_VIDEO, listener, plan -> listener.onLoad(newRewardVideoAd(plan), plan));
    }

    @Override
    public void loadFullVideo(String positionId, BaseLoadListener<IRewardVideoAd> listener) {
        requestPlan(positionId, USE_WITH_FULL_VIDEO, listener, plan -> listener.onLoad(newRewardVideoAd(plan), plan));
    }

    private IRewardVideoAd newRewardVideoAd(AdPlanDto plan) {
        String video = plan.getMaterialDto().getVideo();
        VideoCacheManager cacheManager = VideoCacheManager.getInstance(mContext);
        if (!TextUtils.isEmpty(video) && !cacheManager.isVideoCached(video) && !cacheManager.isMediaPlayerCached(video)) {
            cacheManager.prepareMediaPlayer(mContext, video);
        }
        return new RewardVideoAd(plan);
    }

    /**
     * 直客激励（全屏）视频：the page takes the listener from RewardVideoEventRecord and the plan from
     * the intent
     */
    private static class RewardVideoAd implements IRewardVideoAd {

        private final AdPlanDto mPlan;
        private RewardVideoAdEventListener mListener;

        RewardVideoAd(AdPlanDto plan) {
            mPlan = plan;
        }

        @Override
        public void setListener(RewardVideoAdEventListener listener) {
            mListener = listener;
        }

        @Override
        public void showAd(Activity activity) {
            RewardVideoEventRecord.getDefault().save(mListener);
            activity.startActivity(new Intent(activity, RewardVideoAdActivity.class)
                    .putExtra(RewardVideoAdActivity.KEY_DATA, mPlan));
        }
    }

    /**
     * 直客激励信息流：the page takes the listener from RewardFeedEventRecord and the plan from the
     * intent
     */
    private static class RewardFeedAd implements IRewardFeedAd {

        private final AdPlanDto mPlan;
        private RewardFeedAdEventListener mListener;

        RewardFeedAd(AdPlanDto plan) {
            mPlan = plan;
        }

        @Override
        public void setListener(RewardFeedAdEventListener listener) {
            mListener = listener;
        }

        @Override
        public void showAd(Activity activity) {
            RewardFeedEventRecord.getDefault().save(mListener);
            activity.startActivity(new Intent(activity, RewardFeedAdActivity.class)
                    .putExtra(RewardFeedAdActivity.KEY_DATA, mPlan));
        }
    }

    /**
     * 直客开屏：one SplashView for the plan, made on first use
     */
    private static class SplashAd implements ISplashAd {

        private final Context mContext;
        private final AdPlanDto mPlan;
        private SplashView mView;
        private SplashAdEventListener mListener;

        SplashAd(Context context, AdPlanDto plan) {
            mContext = context;
            mPlan = plan;
        }

        @Override
        public void setListener(SplashAdEventListener listener) {
            mListener = listener;
            if (mView != null) {
                mView.setSplashAdEventListener(listener);
            }
        }

        @Override
        public View getAdView() {
            if (mView == null) {
                mView = new SplashView(mContext);
                mView.setData(mPlan);
                mView.setSplashAdEventListener(mListener);
            }
            return mView;
        }
    }
}
