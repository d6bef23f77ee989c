package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.ad.view.style.DefaultNativeAdStyle;
import com.obraren.sceneadsdk.adcore.ad.view.style.ICusStyleRenderFactory;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListenerProxy;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;

/**
 * 广告加载器基类：一个广告源配置项的一次加载与展示
 * <p>
 * A subclass requests its ad in loadAfterInit(). On success it calls adListener.onAdLoaded(), on
 * failure loadNext() and then loadFailStat(reason); either result is reported once to the parent
 * stratify group. Show, click and close events go through adListener to the listener the loader
 * was made with, or to the one handed over by toEntity. doShow(activity) puts the loaded ad on
 * screen.
 * <p>
 * positionId is the source's own code id from the config item; sceneAdId is the SDK position the
 * app asked for, e.g. "20002".
 */
public abstract class AdLoader {

    /**
     * 插屏广告可关闭前的倒计时，秒
     */
    private static final int INTERACTION_CLOSE_COUNTDOWN = 3;

    public String AD_LOG_TAG;

    public final Application application;
    public final Context context;
    public Activity activity;
    public final PositionConfigBean.PositionConfigItem positionConfigItem;

    /**
     * What subclasses report to: load results go to the parent group, every other event to the
     * source listener.
     */
    public IAdListener adListener;
    public AdWorkerParams params;
    public final String positionId;
    public final String sceneAdId;
    public final int adType;
    public int adStyle;

    /**
     * 自渲染广告数据，自渲染类型的加载器加载成功后填入
     */
    public NativeAd<?> nativeAdData;

    public boolean loadSucceed;
    public boolean mHasLoadResult;

    /**
     * 广告源实时返回的 ECPM，没有时为 null
     */
    public Double curADSourceEcpmPrice;

    /**
     * 配置中该广告源的 ECPM
     */
    public double thirdEcpm;

    public SceneAdRequest mSceneAdRequest;

    private final AdSource mSource;
    private IAdListener mSourceListener;
    private AbstractAdLoaderStratifyGroup mParentGroup;
    private AdLoader mNextLoader;
    private AdLoader mPreLoader;
    private int mIndex;
    private boolean mParentHasProcess;
    private String mSessionId;
    private AdWorker mTargetWorker;
    private long mRequestConfigTimeCost;
    private int mCacheExpireTime;
    private boolean mIsCache;
    private boolean mHasTransferShow;
    private int mCacheQuoteCount;
    private int mImpressionOrder;
    private String mLoadFailMessage;
    private ECPMEntryLoader mEcpmEntryLoader;
    private final StatisticsAdBean mStatisticsAdBean = new StatisticsAdBean();

    public AdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                    IAdListener listener, AdWorkerParams params, String sceneAdId) {
        this.context = context;
        this.application = (Application) context.getApplicationContext();
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.mSource = adSource;
        this.positionConfigItem = positionConfigItem;
        this.mSourceListener = listener;
        this.params = params;
        this.sceneAdId = sceneAdId;
        this.positionId = positionConfigItem.getAdId();
        this.adType = positionConfigItem.getAdType();
        this.thirdEcpm = positionConfigItem.getEcpm();
        this.AD_LOG_TAG = "xmscenesdk_" + sceneAdId;
        this.adListener = new LoaderListener();
    }

    /**
     * 请求广告
     */
    public abstract void loadAfterInit();

    public void load() {
        LogUtils.logi(AD_LOG_TAG, "广告源[" + getSourceType() + "]，类型[" + adType + "]，" + positionId + " 开始加载");
        loadAfterInit();
    }

    /**
     * Loads without a stratify group; the results then go to the ECPM entry loader.
     */
    public void preLoadByECMP() {
        load();
    }

    /**
     * 本加载器加载失败，交给分层组（或 ECPM 入口）决定下一步
     */
    public void loadNext() {
        if (mHasLoadResult) {
            return;
        }
        mHasLoadResult = true;
        loadSucceed = false;
        if (mEcpmEntryLoader != null) {
            mEcpmEntryLoader.onAdFailed(this, mNextLoader);
        } else if (mParentGroup != null) {
            mParentGroup.postLoadFailed(this);
        }
    }

    public void loadFailStat(String msg) {
        mLoadFailMessage = msg;
        LogUtils.loge(AD_LOG_TAG, "广告源[" + getSourceType() + "]，" + positionId + " 加载失败：" + msg
                + "，会话[" + mStatisticsAdBean.getSessionId() + "]，分层等待[" + mStatisticsAdBean.getStratifyBestWaiting() + "]");
    }

    public void showFailStat(String msg) {
        LogUtils.loge(AD_LOG_TAG, "广告源[" + getSourceType() + "]，" + positionId + " 展示失败：" + msg);
    }

    public String getLoadFailMessage() {
        return mLoadFailMessage;
    }

    /**
     * 展示广告
     *
     * @param activity 宿主
     * @param times    广告位的第几次展示
     */
    public void show(Activity activity, int times) {
        if (activity != null) {
            this.activity = activity;
        }
        if (!loadSucceed) {
            showFailStat("广告未加载成功");
            adListener.onAdShowFailed();
            return;
        }
        LogUtils.logi(AD_LOG_TAG, "广告源[" + getSourceType() + "]，" + positionId + " 第" + times + "次展示");
        doShow(this.activity);
    }

    public void doShow() {
        doShow(activity);
    }

    /**
     * 把已加载的广告放到界面上。Loaders whose ad opens by other means keep this empty.
     */
    public void doShow(Activity activity) {
    }

    /**
     * 以信息流样式把 nativeAdData 展示到广告容器（params 的 banner container）
     */
    public void renderNativeView() {
        ViewGroup container = params != null ? params.getBannerContainer() : null;
        if (nativeAdData == null || container == null) {
            showFailStat("没有可展示的自渲染广告或广告容器");
            adListener.onAdShowFailed();
            return;
        }
        INativeAdRender render = createRender(container.getContext(), container);
        render = render instanceof IInteractionAdRender ? wrapperRender((IInteractionAdRender) render) : wrapperRender(render);
        render.setNativeDate(nativeAdData);
        showInContainer(container, render);
    }

    /**
     * 以插屏样式展示 nativeAdData：放进广告容器，没有容器时放进弹窗。An interaction style counts
     * down INTERACTION_CLOSE_COUNTDOWN seconds; closing the ad reports onAdClosed.
     */
    public void renderNativeInteraction(Activity activity) {
        ViewGroup container = params != null ? params.getBannerContainer() : null;
        if (nativeAdData == null || (container == null && activity == null)) {
            showFailStat("没有可展示的自渲染广告或宿主");
            adListener.onAdShowFailed();
            return;
        }
        INativeAdRender render = createRender(container != null ? container.getContext() : activity, container);
        IInteractionAdRender interactionRender = render instanceof IInteractionAdRender
                ? wrapperRender((IInteractionAdRender) render) : null;
        render = interactionRender != null ? interactionRender : wrapperRender(render);
        render.setNativeDate(nativeAdData);
        if (container != null) {
            showInContainer(container, render);
        } else {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(render.getAdContainer());
            dialog.setOnDismissListener(d -> adListener.onAdClosed());
            View closeBtn = render.getCloseBtn();
            if (closeBtn != null) {
                closeBtn.setOnClickListener(v -> dialog.dismiss());
            }
            dialog.show();
        }
        if (interactionRender != null) {
            startCloseCountdown(interactionRender);
        }
    }

    /**
     * 自渲染样式：the app's custom style from params, else the SDK's own
     */
    private INativeAdRender createRender(Context context, ViewGroup container) {
        ICusStyleRenderFactory factory = params != null ? params.getCusStyleRenderFactory() : null;
        INativeAdRender render = factory != null ? factory.getNativeAdRender(adStyle, context, container, nativeAdData) : null;
        return render != null ? render : new DefaultNativeAdStyle(context, container);
    }

    /**
     * Replaces the container's views with the style's; its close button removes it again.
     */
    private void showInContainer(ViewGroup container, INativeAdRender render) {
        ViewGroup adView = render.getAdContainer();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        View closeBtn = render.getCloseBtn();
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> {
                container.removeView(adView);
                adListener.onAdClosed();
            });
        }
    }

    /**
     * Hands the seconds left to the style each second; with a countdown view the seconds show
     * there and the close button stays hidden until the end.
     */
    private void startCloseCountdown(IInteractionAdRender render) {
        TextView countdownTV = render.getCountdownTV();
        View closeBtn = render.getCloseBtn();
        View adView = render.getAdContainer();
        if (countdownTV != null && closeBtn != null) {
            closeBtn.setVisibility(View.GONE);
        }
        new Runnable() {
            private int mTimeLeft = INTERACTION_CLOSE_COUNTDOWN;

            @Override
            public void run() {
                render.renderCountdownTime(mTimeLeft);
                if (countdownTV != null) {
                    countdownTV.setText(mTimeLeft + "s");
                    countdownTV.setVisibility(mTimeLeft > 0 ? View.VISIBLE : View.GONE);
                    if (mTimeLeft == 0 && closeBtn != null) {
                        closeBtn.setVisibility(View.VISIBLE);
                    }
                }
                if (mTimeLeft-- > 0) {
                    adView.postDelayed(this, 1000);
                }
            }
        }.run();
    }

    /**
     * 按广告源包装自渲染样式；sources that need no wrapping return it as it is
     */
    public INativeAdRender wrapperRender(INativeAdRender render) {
        return render;
    }

    public IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return render;
    }

    /**
     * 广告形式
     */
    public AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    public void destroy() {
        if (nativeAdData != null) {
            nativeAdData.unRegisterView();
        }
        mSourceListener = null;
    }

    /**
     * 清除所有回调，并脱离所属分层组
     */
    public void disconnect() {
        mSourceListener = null;
        mParentGroup = null;
    }

    public boolean isVideo() {
        return false;
    }

    public Map<String, Object> getExtraStatistics() {
        return null;
    }

    public boolean isSupportCache() {
        return true;
    }

    /**
     * 是否能实时给出 ECPM（参与竞价）。A source that reports a real-time price (GDT) says so.
     */
    public boolean isSupportCalculateECPM() {
        return false;
    }

    /**
     * 实时 ECPM，没有时用配置的 ECPM
     */
    public double getEcpm() {
        return curADSourceEcpmPrice != null ? curADSourceEcpmPrice : thirdEcpm;
    }

    public AdSource getSource() {
        return mSource;
    }

    private String getSourceType() {
        return mSource != null ? mSource.getSourceType() : null;
    }

    public IAdListener getSourceListener() {
        return mSourceListener;
    }

    public AdLoader getSucceedLoader() {
        return loadSucceed ? this : null;
    }

    /**
     * 放入缓存池前调用：离开所属分层组并标记为缓存
     */
    public AdLoader toCache() {
        if (mParentGroup != null) {
            mParentGroup.deleteAdLoader(this, false);
        }
        mParentGroup = null;
        mNextLoader = null;
        mPreLoader = null;
        mIsCache = true;
        return this;
    }

    /**
     * 展示前调用：换成展示方的参数与回调。A cached loader is marked as handed to a show, so the
     * pool will not give it out again.
     */
    public AdLoader toEntity(Context context, AdWorkerParams params, IAdListener listener) {
        if (mIsCache) {
            mHasTransferShow = true;
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (params != null) {
            this.params = params;
        }
        mSourceListener = listener;
        return this;
    }

    public boolean isCache() {
        return mIsCache;
    }

    public boolean isHasTransferShow() {
        return mHasTransferShow;
    }

    public void addCacheQuoteCount() {
        mCacheQuoteCount++;
    }

    public void setImpressionOrder(int impressionOrder) {
        mImpressionOrder = impressionOrder;
    }

    public void setEcpmEntryLoader(ECPMEntryLoader ecpmEntryLoader) {
        mEcpmEntryLoader = ecpmEntryLoader;
    }

    public AdLoader getNextLoader() {
        return mNextLoader;
    }

    public void setNextLoader(AdLoader nextLoader) {
        mNextLoader = nextLoader;
    }

    public AdLoader getPreLoader() {
        return mPreLoader;
    }

    public void setPreLoader(AdLoader preLoader) {
        mPreLoader = preLoader;
    }

    public void setParentAdLoaderStratifyGroup(AbstractAdLoaderStratifyGroup parentGroup) {
        mParentGroup = parentGroup;
    }

    public void setCurrentIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public void markParentHasProcess() {
        mParentHasProcess = true;
    }

    public boolean isParentHasProcess() {
        return mParentHasProcess;
    }

    public int getPriorityS() {
        return positionConfigItem.getPriorityS();
    }

    public int getWeightL() {
        return positionConfigItem.getWeightL();
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public AdWorker getTargetWorker() {
        return mTargetWorker;
    }

    public void setTargetWorker(AdWorker targetWorker) {
        mTargetWorker = targetWorker;
    }

    public void setSceneAdRequest(SceneAdRequest sceneAdRequest) {
        mSceneAdRequest = sceneAdRequest;
    }

    public void setRequestConfigTimeCost(long requestConfigTimeCost) {
        mRequestConfigTimeCost = requestConfigTimeCost;
    }

    /**
     * @param cacheExpireTime 缓存过期时间，分钟
     */
    public void setCacheExpireTime(int cacheExpireTime) {
        mCacheExpireTime = cacheExpireTime;
    }

    public int getCacheExpireTime() {
        return mCacheExpireTime;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return mStatisticsAdBean;
    }

    /**
     * The adListener of every loader: a load result is recorded once and handed to the parent
     * group (or the ECPM entry loader); other events go to the source listener.
     */
    private class LoaderListener implements IAdListenerProxy {

        @Override
        public void onAdLoaded() {
            if (mHasLoadResult) {
                return;
            }
            mHasLoadResult = true;
            loadSucceed = true;
            LogUtils.logi(AD_LOG_TAG, "广告源[" + getSourceType() + "]，" + positionId + " 加载成功");
            if (mEcpmEntryLoader != null) {
                mEcpmEntryLoader.onAdLoaded(AdLoader.this);
            } else if (mParentGroup != null) {
                mParentGroup.postLoadSucceed(AdLoader.this);
            }
        }

        @Override
        public void onAdFailed(String msg) {
            loadNext();
            loadFailStat(msg);
        }

        @Override
        public void onAdShowed() {
            if (mSourceListener != null) {
                mSourceListener.onAdShowed();
            }
        }

        @Override
        public void onAdShowFailed() {
            if (mSourceListener != null) {
                mSourceListener.onAdShowFailed();
            }
        }

        @Override
        public void onAdClicked() {
            if (mSourceListener != null) {
                mSourceListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (mSourceListener != null) {
                mSourceListener.onAdClosed();
            }
        }

        @Override
        public void onRewardFinish() {
            if (mSourceListener != null) {
                mSourceListener.onRewardFinish();
            }
        }

        @Override
        public void onStimulateSuccess() {
            if (mSourceListener != null) {
                mSourceListener.onStimulateSuccess();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (mSourceListener != null) {
                mSourceListener.onSkippedVideo();
            }
        }

        @Override
        public void onVideoFinish() {
            if (mSourceListener != null) {
                mSourceListener.onVideoFinish();
            }
        }

        @Override
        public IAdListener getSourceListener() {
            return mSourceListener;
        }
    }
}
