package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCachePool;

/**
 * 预加载的瀑布流分层组：胜出者放入缓存池，供之后同一广告位的 AdWorker 取用
 */
public class AdLoaderStratifyGroupPushCache extends AbstractAdLoaderCompareBiddingStratifyGroup {

    public AdLoaderStratifyGroupPushCache(ParameterAdLoaderStratifyGroup parameterAdLoaderStratifyGroup) {
        super(parameterAdLoaderStratifyGroup);
        AD_STRATIFY_TAG = "广告组[" + adPositionId + "]，策略ID["
                + parameterAdLoaderStratifyGroup.getStgId() + "],分层[" + priority + "]，[纯缓存模式]：";
    }

    @Override
    public void onWinnerSelected(AdLoader winner) {
        AdCachePool.getInstance().putCache(cacheKey, winner);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * This group only fills the cache; it never shows anything itself.
     */
    @Override
    public void show(Activity activity, int times) {
        //do nothing
    }
}
