package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

/**
 * 瀑布流的一层，并与竞价组比价
 * <p>
 * All loaders of the layer load at once. The layer's pick is the first loader in list order that
 * succeeded once every loader before it has failed; after bestWaiting ms (when above 0) the first
 * success is taken without waiting for those. The pick is then set against the bidding group's
 * best, waiting for the bidding group to finish unless bestWaiting has passed: the higher ECPM
 * wins, the layer on a tie. With no winner the next layer loads, or the listener hears
 * onAdFailed when this is the last layer.
 */
public abstract class AbstractAdLoaderCompareBiddingStratifyGroup extends AbstractAdLoaderStratifyGroup {

    public AbstractAdLoaderBiddingStratifyGroup biddingGroup;

    /**
     * 本层胜出的加载器，没有时为 null
     */
    public AdLoader succeedLoader;

    private boolean mBestWaitingPassed;

    private final Runnable mBestWaitingRunnable = () -> {
        mBestWaitingPassed = true;
        checkResult();
    };

    public AbstractAdLoaderCompareBiddingStratifyGroup(ParameterAdLoaderStratifyGroup parameterAdLoaderStratifyGroup) {
        super(parameterAdLoaderStratifyGroup);
    }

    public void setAdLoaderBiddingStratifyGroup(AbstractAdLoaderBiddingStratifyGroup biddingGroup) {
        this.biddingGroup = biddingGroup;
    }

    /**
     * 本层选出了胜出者
     */
    public abstract void onWinnerSelected(AdLoader winner);

    @Override
    public void load() {
        onStart();
        if (biddingGroup != null) {
            biddingGroup.load();
        }
        AdLoader loader = headLoader;
        while (loader != null) {
            AdLoader next = loader.getNextLoader();
            loader.load();
            loader = next;
        }
        if (bestWaiting > 0) {
            ThreadUtils.runInUIThreadDelayed(mBestWaitingRunnable, bestWaiting);
        }
        // A layer without loaders (only wrapping the bidding group) is decided at once.
        if (isAdLoaderEmpty()) {
            checkResult();
        }
    }

    void onBiddingFinished() {
        checkResult();
    }

    @Override
    public void onLoadSucceed(AdLoader loader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 加载成功", logEnabled);
        recordLoadSuccess(loader);
        checkResult();
    }

    @Override
    public void onLoadFailed(AdLoader loader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 加载失败", logEnabled);
        checkResult();
    }

    private void checkResult() {
        if (finished) {
            return;
        }
        AdLoader layerPick = null;
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNextLoader()) {
            if (loader.mHasLoadResult && loader.loadSucceed) {
                layerPick = loader;
                break;
            }
        }
        if (layerPick != null) {
            if (!mBestWaitingPassed && !isPriorLoadersFinished(layerPick)) {
                return;
            }
        } else if (!allAdLoaderLoadError()) {
            return;
        }
        if (biddingGroup != null && !biddingGroup.isBiddingFinished() && !mBestWaitingPassed) {
            biddingGroup.setWaitingGroup(this);
            return;
        }
        AdLoader biddingPick = biddingGroup != null ? biddingGroup.getSucceedLoader() : null;
        AdLoader winner = layerPick;
        AdLoader loser = biddingPick;
        if (winner == null || (biddingPick != null && biddingPick.getEcpm() > winner.getEcpm())) {
            winner = biddingPick;
            loser = layerPick;
        }
        finished = true;
        ThreadUtils.removeFromUiThread(mBestWaitingRunnable);
        if (winner == null) {
            onAllFailed();
            return;
        }
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "胜出：" + winner.getPositionId() + "，ECPM " + winner.getEcpm(), logEnabled);
        if (biddingGroup != null) {
            biddingGroup.cacheBiddingResult(winner, loser);
        }
        succeedLoader = winner;
        onWinnerSelected(winner);
    }

    private void onAllFailed() {
        if (nextGroup != null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "全部失败，加载下一层", logEnabled);
            nextGroup.load();
            return;
        }
        String lastMessage = null;
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNextLoader()) {
            if (loader.getLoadFailMessage() != null) {
                lastMessage = loader.getLoadFailMessage();
            }
        }
        String msg = "广告位[" + adPositionId + "]所有广告源加载失败" + (lastMessage != null ? "：" + lastMessage : "");
        LogUtils.loge(AD_LOG_TAG, msg);
        if (listener != null) {
            listener.onAdFailed(msg);
        }
    }

    /**
     * 本层或之后某层的胜出者
     */
    @Override
    public AdLoader getSucceedLoader() {
        if (succeedLoader != null) {
            return succeedLoader;
        }
        return nextGroup != null ? nextGroup.getSucceedLoader() : null;
    }

    @Override
    public void onStart() {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "开始加载", logEnabled);
    }

    @Override
    public void onStop() {
        finished = true;
        ThreadUtils.removeFromUiThread(mBestWaitingRunnable);
    }

    @Override
    public void destroy() {
        onStop();
        if (biddingGroup != null) {
            biddingGroup.onStop();
            biddingGroup.destroy();
        }
        super.destroy();
    }
}
