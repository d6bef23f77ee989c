package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleKuaiShouShortVideoLIstener;
import com.obraren.sceneadsdk.adcore.ad.loader.AbstractAdLoaderStratifyGroup;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderCacheStratifyGroup;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.ParameterAdLoaderStratifyGroup;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCachePool;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.UUID;

/**
 * 一个广告位的加载与展示
 * <p>
 * load() first takes an ad the pool holds for this position; otherwise it fetches the position's
 * config (PositionConfigController) and loads the stratify groups AdLoaderFactory builds from it.
 * The listener hears onAdLoaded or onAdFailed once per load, then the show, click and close events
 * of the ad shown by show(activity). After destroy() nothing more is reported.
 * <p>
 * A worker made for preloading (loadPushCache) puts its winner into the pool instead of keeping it
 * for show.
 */
public class AdWorker {

    private final String AD_LOG_TAG;

    private final Context mContext;
    private final SceneAdRequest mRequest;
    private final AdWorkerParams mParams;
    private IAdListener mListener;
    private final IAdListener mListenerProxy = new WorkerListener();

    private AbstractAdLoaderStratifyGroup mLoaderGroup;
    private String mSessionId;
    private boolean mIsDestroy;
    private boolean mPushCacheMode;
    private int mShowTimes;
    private int mAdLoadedSuccessCount;

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params, IAdListener listener) {
        mContext = context;
        mRequest = request;
        mParams = params != null ? params : new AdWorkerParams();
        mListener = listener;
        AD_LOG_TAG = "xmscenesdk_AdWorker_" + getPosition();
    }

    public void load() {
        if (mIsDestroy) {
            return;
        }
        final String sessionId = UUID.randomUUID().toString();
        mSessionId = sessionId;
        mAdLoadedSuccessCount = 0;
        final String position = getPosition();

        if (!mPushCacheMode) {
            AdLoader cacheLoader = AdCachePool.getInstance().getCache(getCacheKey());
            if (cacheLoader != null) {
                LogUtils.logi(AD_LOG_TAG, "从缓存池获取广告：" + cacheLoader.getPositionId());
                ParameterAdLoaderStratifyGroup groupParams = new ParameterAdLoaderStratifyGroup();
                groupParams.setTargetWorker(this);
                groupParams.setPriorityS(cacheLoader.getPriorityS());
                groupParams.setAdPositionID(position);
                groupParams.setListener(mListenerProxy);
                groupParams.setContext(mContext);
                groupParams.setAdWorkerParams(mParams);
                groupParams.setSessionId(sessionId);
                mLoaderGroup = AdLoaderCacheStratifyGroup.newForCache(groupParams, cacheLoader);
                mLoaderGroup.load();
                return;
            }
        }

        final long startTime = SystemClock.elapsedRealtime();
        PositionConfigController.getInstance(mContext).fetchPositionConfig(position, position, new IPositionConfigListener() {
            @Override
            public void onGetConfigSuccess(PositionConfigBean positionConfigBean) {
                if (mIsDestroy || !sessionId.equals(mSessionId)) {
                    return;
                }
                long timeCost = SystemClock.elapsedRealtime() - startTime;
                AbstractAdLoaderStratifyGroup group = AdLoaderFactory.createLoaderStratifyGroup(sessionId, mPushCacheMode, mContext,
                        AdWorker.this, position, positionConfigBean, mListenerProxy, mParams, mRequest, timeCost);
                if (group == null) {
                    mListenerProxy.onAdFailed("广告位[" + position + "]没有可用的广告源");
                    return;
                }
                mLoaderGroup = group;
                group.load();
            }

            @Override
            public void onGetConfigFail(int code, String msg) {
                if (mIsDestroy || !sessionId.equals(mSessionId)) {
                    return;
                }
                mListenerProxy.onAdFailed(code + "-" + msg);
            }
        });
    }

    /**
     * 预加载：加载结果放入缓存池
     */
    public void loadPushCache() {
        mPushCacheMode = true;
        load();
    }

    public void show(Activity activity) {
        if (mIsDestroy) {
            return;
        }
        if (mLoaderGroup == null) {
            LogUtils.loge(AD_LOG_TAG, "广告还没有加载，无法展示");
            mListenerProxy.onAdShowFailed();
            return;
        }
        mShowTimes++;
        mLoaderGroup.show(activity, mShowTimes);
    }

    /**
     * 在 worker 的 Activity（不是 Activity 时为最上层的 Activity）上展示
     */
    public void show() {
        show(mContext instanceof Activity ? (Activity) mContext : ActivityUtils.getTopActivity());
    }

    public void destroy() {
        mIsDestroy = true;
        mListener = null;
        if (mLoaderGroup != null) {
            mLoaderGroup.destroy();
            mLoaderGroup = null;
        }
    }

    public boolean isDestroy() {
        return mIsDestroy;
    }

    /**
     * 已加载广告的信息，还没有加载成功的广告时为 null
     */
    public AdInfo getAdInfo() {
        AdLoader loader = mLoaderGroup != null ? mLoaderGroup.getSucceedLoader() : null;
        return loader != null ? new AdInfo(loader.getEcpm()) : null;
    }

    /**
     * 内容位加载出的内容页（如快手短视频）交给应用的监听；监听不收内容页时什么也不做
     */
    public void onContentLoaded(Object contentPageProxy) {
        if (mListener instanceof SimpleKuaiShouShortVideoLIstener) {
            ((SimpleKuaiShouShortVideoLIstener) mListener).onContentLoaded(contentPageProxy);
        }
    }

    public String getPosition() {
        return mRequest.getAdProductId();
    }

    /**
     * 缓存池中本广告位的键
     */
    public String getCacheKey() {
        return getPosition();
    }

    public boolean isPushCacheMode() {
        return mPushCacheMode;
    }

    public void addAdLoadedSuccessCount(String sessionId) {
        if (sessionId != null && sessionId.equals(mSessionId)) {
            mAdLoadedSuccessCount++;
        }
    }

    /**
     * Hands events to the app's listener while the worker lives.
     */
    private class WorkerListener implements IAdListener {

        @Override
        public void onAdLoaded() {
            LogUtils.logi(AD_LOG_TAG, "onAdLoaded，本次加载成功的广告源数：" + mAdLoadedSuccessCount);
            if (mListener != null) {
                mListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailed(String msg) {
            LogUtils.logi(AD_LOG_TAG, "onAdFailed " + msg);
            if (mListener != null) {
                mListener.onAdFailed(msg);
            }
        }

        @Override
        public void onAdShowed() {
            if (mListener != null) {
                mListener.onAdShowed();
            }
        }

        @Override
        public void onAdShowFailed() {
            if (mListener != null) {
                mListener.onAdShowFailed();
            }
        }

        @Override
        public void onAdClicked() {
            if (mListener != null) {
                mListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (mListener != null) {
                mListener.onAdClosed();
            }
        }

        @Override
        public void onRewardFinish() {
            if (mListener != null) {
                mListener.onRewardFinish();
            }
        }

        @Override
        public void onStimulateSuccess() {
            if (mListener != null) {
                mListener.onStimulateSuccess();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (mListener != null) {
                mListener.onSkippedVideo();
            }
        }

        @Override
        public void onVideoFinish() {
            if (mListener != null) {
                mListener.onVideoFinish();
            }
        }
    }
}
