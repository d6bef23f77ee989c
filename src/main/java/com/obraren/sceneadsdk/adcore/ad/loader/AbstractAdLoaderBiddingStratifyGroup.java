package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 竞价分层组：所有竞价加载器同时加载，成功者中 ECPM 最高的胜出
 * <p>
 * Every layer of a position refers to the same bidding group, so load() starts it only once. A
 * layer that has its own result but must wait for the bidding one registers itself and is told
 * when the last bidding loader has answered.
 */
public abstract class AbstractAdLoaderBiddingStratifyGroup extends AbstractAdLoaderStratifyGroup {

    /**
     * 是否有竞价加载器加载成功
     */
    public boolean loadSucceeded;

    private boolean mStarted;

    private AbstractAdLoaderCompareBiddingStratifyGroup mWaitingGroup;

    public AbstractAdLoaderBiddingStratifyGroup(ParameterAdLoaderStratifyGroup parameterAdLoaderStratifyGroup) {
        super(parameterAdLoaderStratifyGroup);
    }

    /**
     * 缓存比价的结果
     *
     * @param adLoader      比价胜出的加载器
     * @param cacheAdLoader 比价落选的加载器，可为 null
     */
    public abstract void cacheBiddingResult(AdLoader adLoader, AdLoader cacheAdLoader);

    @Override
    public void load() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        onStart();
        AdLoader loader = headLoader;
        while (loader != null) {
            AdLoader next = loader.getNextLoader();
            loader.load();
            loader = next;
        }
    }

    /**
     * 所有竞价加载器都已有结果（没有加载器时也为 true）
     */
    public boolean isBiddingFinished() {
        return allAdLoaderParentHasProcess();
    }

    void setWaitingGroup(AbstractAdLoaderCompareBiddingStratifyGroup waitingGroup) {
        mWaitingGroup = waitingGroup;
    }

    @Override
    public AdLoader getSucceedLoader() {
        AdLoader best = null;
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNextLoader()) {
            if (loader.mHasLoadResult && loader.loadSucceed && (best == null || loader.getEcpm() > best.getEcpm())) {
                best = loader;
            }
        }
        return best;
    }

    @Override
    public void onLoadSucceed(AdLoader loader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + loader.getPositionId() + " 加载成功，ECPM " + loader.getEcpm(), logEnabled);
        recordLoadSuccess(loader);
        checkFinished();
    }

    @Override
    public void onLoadFailed(AdLoader loader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + loader.getPositionId() + " 加载失败", logEnabled);
        checkFinished();
    }

    private void checkFinished() {
        if (finished || !isBiddingFinished()) {
            return;
        }
        finished = true;
        loadSucceeded = getSucceedLoader() != null;
        AbstractAdLoaderCompareBiddingStratifyGroup waitingGroup = mWaitingGroup;
        mWaitingGroup = null;
        if (waitingGroup != null) {
            waitingGroup.onBiddingFinished();
        }
    }

    @Override
    public void onStart() {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "开始加载", logEnabled);
    }

    @Override
    public void onStop() {
        finished = true;
        mWaitingGroup = null;
    }
}
