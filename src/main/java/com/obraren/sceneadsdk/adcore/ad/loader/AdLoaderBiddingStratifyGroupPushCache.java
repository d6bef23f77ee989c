/*
 * Bidding tier used when loading only to fill the cache. cacheBiddingResult stores the first
 * loader passed to it in the pool under cacheKey and ignores null. show does nothing, so this tier
 * never displays an ad itself.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCachePool;

/**
 * describe： 对应广告组加载的竞价分层组，分层组加载模式:竞价-缓存
 */
public class AdLoaderBiddingStratifyGroupPushCache extends AbstractAdLoaderBiddingStratifyGroup {

    public AdLoaderBiddingStratifyGroupPushCache(ParameterAdLoaderStratifyGroup parameterAdLoaderStratifyGroup) {
        super(parameterAdLoaderStratifyGroup);
        AD_STRATIFY_TAG = "广告组[" + adPositionId + "]，策略ID["
                + parameterAdLoaderStratifyGroup.getStgId() + "],分层[" + priority + "]，[竞价组纯缓存模式]：";
    }

    @Override
    public void cacheBiddingResult(AdLoader adLoader, AdLoader cacheAdLoader) {
        if (adLoader != null) {
            AdCachePool.getInstance().putCache(cacheKey, adLoader);
        }
    }

    @Override
    public void show(Activity activity, int times) {
        //do nothing
    }
}
