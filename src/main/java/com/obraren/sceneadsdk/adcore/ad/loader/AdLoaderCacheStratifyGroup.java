/*
 * Tier that wraps a single loader taken from the ad cache and is built through newForCache. load
 * posts an immediate success for that loader. The base class routes it on the UI thread to
 * onLoadSucceed, where checkStatus sets succeeded and notifies the listener. show then either
 * converts the loader into its display adapter and shows it, or, if the cached loader was already
 * shown, replaces it with a fresh one from the pool and retries.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCachePool;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

/**
 * describe： 对应广告组加载的缓存分层组，分层组加载模式:缓存
 */
public class AdLoaderCacheStratifyGroup extends AbstractAdLoaderStratifyGroup {

    /**
     * Set by checkStatus from the last reported loader result; it gates both getSucceedLoader and
     * show.
     */
    public boolean succeeded;

    public AdLoaderCacheStratifyGroup(ParameterAdLoaderStratifyGroup parameterAdLoaderStratifyGroup) {
        super(parameterAdLoaderStratifyGroup);
        AD_STRATIFY_TAG = "广告组[" + adPositionId + "]，策略ID["
                + parameterAdLoaderStratifyGroup.getStgId() + "],分层[" + priority + "]，[纯缓存加载模式]：";
    }

    private void checkStatus(AdLoader adLoader) {
        // 当前组已没有Loader时不处理
        if (isAdLoaderEmpty()) {
            return;
        }
        boolean success = adLoader.loadSucceed;
        if (success) {
            try {

                succeeded = true;
                LogUtils.logi(AD_LOG_TAG,
                        AD_STRATIFY_TAG + "子位置[" + adLoader.getIndex() + "]，" + adLoader.getPositionId()
                        + " 回调加载成功，id是： "
                        + adLoader.getPositionId(), logEnabled);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            } catch (Exception e) {
                // If the listener's onAdLoaded throws, the exception name, message and stack trace
                // are reported through loadFailStat on a worker thread 6000 ms later. The
                // exception itself is rethrown at once.
                ThreadUtils.runInGlobalWorkThreadDelay(() -> {
                    try {
                        StringBuilder builder = new StringBuilder();
                        builder.append("广告加载成功后报错了;");
                        builder.append(e.getClass().getName()).append(e.getMessage());
                        for (StackTraceElement trace : e.getStackTrace()) {
                            builder.append(";").append(trace.toString());
                        }
                        adLoader.loadFailStat(builder.toString());
                    } catch (Exception exception) {

                    }
                }, 6000);
                throw e;
            }
        } else {
            succeeded = false;
        }
    }

    public static AdLoaderCacheStratifyGroup newForCache(ParameterAdLoaderStratifyGroup parameterAdLoaderStratifyGroup, AdLoader cacheAdLoader) {
        AdLoaderCacheStratifyGroup group = new AdLoaderCacheStratifyGroup(parameterAdLoaderStratifyGroup);
        group.addAdLoader(cacheAdLoader);
        return group;
    }

    @Override
    public AdLoader getSucceedLoader() {

        if (succeeded) {
            // Delegates to the head loader, which is the tier's single cached loader.
            return headLoader.getSucceedLoader();
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFailed(AdLoader adLoader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + adLoader.getIndex() + "]，" + adLoader.getPositionId() + " 加载失败",
                logEnabled);
        checkStatus(adLoader);
    }

    @Override
    public void onLoadSucceed(AdLoader adLoader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + adLoader.getIndex() + "]，" + adLoader.getPositionId() + " 加载成功",
                logEnabled);
        checkStatus(adLoader);
    }

    @Override
    public void load() {

        // An empty tier posts nothing, so neither hook runs and succeeded stays false.
        if (isAdLoaderEmpty()) {
            return;
        }
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "从缓存获取成功，" + headLoader.getPositionId());
        // No network load happens here; the cached loader is reported as loaded right away,
        // delivered later on the UI thread.
        postLoadSucceed(headLoader);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * 展示广告
     *
     * @param activity 宿主
     * @param times    广告展示的次数
     */
    @Override
    public void show(Activity activity, int times) {

        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "调用show", logEnabled);
        // 缓存分层组，只有一个实际的加载器，将这个分层组加载的内容替换为最终的内容，并且调用最终内容的 show()
        if (succeeded) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "加载成功，调用AdLoader.show", logEnabled);
            // A cached loader that was already shown is swapped for a fresh one from the pool and
            // show is called again. With an empty pool, the show fails and succeeded is reset.
            if (headLoader.isCache() && headLoader.isHasTransferShow()) {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "缓存获取的AdLoader已经展示过，" + headLoader.getPositionId(), logEnabled);
                AdLoader cacheLoader = AdCachePool.getInstance().getCache(cacheKey);
                if (cacheLoader != null) {
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "重新从缓存获取成功，" + cacheLoader.getPositionId(), logEnabled);
                    deleteAdLoader(headLoader);
                    this.insertFirstAdLoader(cacheLoader);
                    show(activity, times);
                } else {
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "获取不到缓存的AdLoader返回展示失败", logEnabled);
                    succeeded = false;
                    IAdListener adListener = listener;
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                    headLoader.showFailStat("500-当前广告位已经被展示过");
                }
                return;
            }

            // headLoader itself is replaced by the adapter from toEntity without relinking, so
            // later getSucceedLoader calls go through the adapter.
            headLoader = headLoader.toEntity(context, adWorkerParams, listener);
            headLoader.show(activity, times);
        } else {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "加载失败", logEnabled);
        }
    }

}
