/*
 * Bidding tier that stores the second loader passed to cacheBiddingResult in the shared cache pool
 * under cacheKey, and shows the loader returned by getSucceedLoader. If that loader came from the
 * cache and has already been shown, show takes a fresh loader from the pool, puts it at the head
 * and runs again. Otherwise it converts the loader into its display adapter and shows that.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCachePool;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * describe： 实现比价竞价分层组相关抽象方法
 */

public class AdLoaderBiddingStratifyGroup extends AbstractAdLoaderBiddingStratifyGroup {

    public AdLoaderBiddingStratifyGroup(ParameterAdLoaderStratifyGroup parameterAdLoaderStratifyGroup) {
        super(parameterAdLoaderStratifyGroup);
        AD_STRATIFY_TAG = "广告组[" + adPositionId + "]，策略ID["
                + parameterAdLoaderStratifyGroup.getStgId() + "],分层[" + priority + "]，[竞价ECPM]：";
    }

    @Override
    public void cacheBiddingResult(AdLoader adLoader, AdLoader cacheAdLoader) {

        // A null cache candidate is skipped, so nothing is pushed to the pool.
        if (cacheAdLoader != null) {
            AdCachePool.getInstance().putCache(cacheKey, cacheAdLoader);
        }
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
        AdLoader targetAdLoader = this.getSucceedLoader();

        // 没有成功loader
        if (targetAdLoader == null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "加载失败，回调", logEnabled);
            loadSucceeded = false;
            IAdListener adListener = listener;
            if (adListener != null) {
                adListener.onAdShowFailed();
            }

        } else {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "加载成功，调用AdLoader.show", logEnabled);
            // 转换加载器，适配器转化
            if (targetAdLoader.isCache() && targetAdLoader.isHasTransferShow()) {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "缓存获取的AdLoader已经展示过，" + targetAdLoader.getPositionId(), logEnabled);
                AdLoader cacheLoader = AdCachePool.getInstance().getCache(cacheKey);
                if (cacheLoader != null) {
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "重新从缓存获取成功，" + cacheLoader.getPositionId(), logEnabled);
                    deleteAdLoader(headLoader);
                    insertFirstAdLoader(cacheLoader);
                    show(activity, times);
                } else {
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "获取不到缓存的AdLoader返回展示失败", logEnabled);
                    loadSucceeded = false;
                    IAdListener adListener = listener;
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                    // When the pool has nothing, the show fails: loadSucceeded is cleared, the
                    // listener is told, and a show-failure statistic is recorded on the old
                    // loader.
                    targetAdLoader.showFailStat("500-当前广告位已经被展示过");
                }
                return;
            }

            // toEntity builds the adapter that actually displays, wired to this tier's context,
            // params and listener.
            AdLoader adapter = targetAdLoader.toEntity(context, adWorkerParams, listener);
            adapter.show(activity, times);
        }
    }
}
