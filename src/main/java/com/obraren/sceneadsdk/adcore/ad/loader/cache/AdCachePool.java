/*
 * Keeps cached ad loaders in memory, grouped by a string key, each group being a concurrent sorted
 * set of AdLoaderCache entries ordered by AdLoaderCache.compareTo. putCache stores the loader's
 * toCache() copy and then renumbers the impression order of the whole group. getCache(key) returns
 * the first usable entry and prunes expired or already-shown entries along the way. hasCache
 * prunes the same way before it checks. The bidding methods reuse the same map under a prefixed
 * key, and one shared instance is reached through getInstance.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IBiddingCachePoolOperate;
import com.obraren.sceneadsdk.adcore.ad.loader.ICachePoolOperate;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告缓存池
 *
 */
public class AdCachePool implements ICachePoolOperate, IBiddingCachePoolOperate {

    /**
     * Prefix that puts bidding groups under their own keys in the shared map: key "x" is stored as
     * "bidding_x", apart from a plain "x" group.
     */
    private static final String CACHE_KEY = "bidding_";

    /**
     * The group key is appended to this tag, so each group logs under its own tag.
     */
    private static final String AD_LOG_TAG = "xmscenesdk_StratifyGroup_";

    /**
     * Returns the single pool held by InnerCachePool. The JVM creates it when that holder class is
     * first initialized.
     */
    public static AdCachePool getInstance() {
        return InnerCachePool.getCachePool();
    }

    @Override
    public boolean biddingHasCache(String key) {
        return hasCache(CACHE_KEY + key);
    }

    @Override
    public AdLoader getBiddingCache(String key) {
        return getCache(CACHE_KEY + key);
    }

    @Override
    public void putBiddingCache(String key, AdLoader adLoader) {
        putCache(CACHE_KEY + key, adLoader);
    }

    @Override
    public void removeBiddingCache(String key, AdLoader adLoader) {
        removeCache(CACHE_KEY + key, adLoader);
    }

    /** 缓存池 */
    private final ConcurrentHashMap<String, ConcurrentSkipListSet<AdLoaderCache>> stringAdLoaderHashMap = new ConcurrentHashMap<>();

    /**
     * Returns false for a null key or an unknown group. It removes expired and shown entries
     * before testing, so true means at least one entry was usable at the moment of the check.
     */
    @Override
    public boolean hasCache(String key) {
        if (key == null)
            return false;
        if (!stringAdLoaderHashMap.containsKey(key))
            return false;

        ConcurrentSkipListSet<AdLoaderCache> adLoaders = stringAdLoaderHashMap.get(key);
        arrangeAdLoader(adLoaders);

        return adLoaders != null && !adLoaders.isEmpty();
    }

    /**
     * Walks the group in sort order and returns the first loader that is not expired, not shown
     * and has an equal session id. Unlike getCache(key), it removes nothing and does not bump the
     * quote count. The key must not be null, because ConcurrentHashMap.containsKey rejects null.
     */
    public AdLoader getCache(String key, String sessionId) {

        if (sessionId == null) {
            return null;
        }

        if (!stringAdLoaderHashMap.containsKey(key)) {
            return null;
        }

        ConcurrentSkipListSet<AdLoaderCache> adLoaders = stringAdLoaderHashMap.get(key);
        if (adLoaders == null)
            return null;

        for (AdLoaderCache adLoaderCache : adLoaders) {
            if (adLoaderCache.isExpired()) {
                continue;
            }
            AdLoader adLoader = adLoaderCache.adLoader;
            if (adLoader == null) {
                continue;
            }

            if (adLoader.isHasTransferShow()) {
                continue;
            }

            if (sessionId.equals(adLoader.getSessionId())) {
                return adLoader;
            }
        }
        return null;
    }

    /**
     * Returns the head of the group after pruning. The loader stays in the pool until removeCache
     * is called.
     */
    @Override
    public AdLoader getCache(String key) {

        if (!stringAdLoaderHashMap.containsKey(key)) {
            return null;
        }

        ConcurrentSkipListSet<AdLoaderCache> adLoaders = stringAdLoaderHashMap.get(key);
        if (adLoaders == null || adLoaders.isEmpty()) {
            return null;
        }
        arrangeAdLoader(adLoaders);

        if (adLoaders.isEmpty()) {
            return null;
        }

        AdLoaderCache adLoaderCache;
        // Another thread can empty the set between isEmpty and first(). first() then throws
        // NoSuchElementException, which is mapped to null.
        try {
            adLoaderCache = adLoaders.first();
        } catch (NoSuchElementException e) {
            return null;
        }
        AdLoader adLoader = adLoaderCache.adLoader;

        // Checked again because time passes, or another thread may show the ad, between pruning
        // and first(). Each retry removes one entry, so the recursion ends once the set is empty
        // or its head is usable.
        if (adLoaderCache.isExpired()) {
            LogUtils.logi(AD_LOG_TAG + key, "[缓存池]，广告组[" + key + "]，从缓存池获取，缓存已过期，"
                    + adLoader.getPositionId());
            adLoaders.remove(adLoaderCache);
            return getCache(key);
        }

        if (adLoader.isHasTransferShow()) {
            LogUtils.logi(AD_LOG_TAG + key, "[缓存池]，广告组[" + key + "]，从缓存池获取，该广告已经展示，"
                    + adLoader.getPositionId());
            adLoaders.remove(adLoaderCache);
            return getCache(key);
        }

        LogUtils.logi(AD_LOG_TAG + key, "[缓存池]，广告组[" + key + "]，从缓存池获取，" + adLoader.getPositionId());
        if (SceneAdSdk.isDebug()) {
            LogUtils.logi(AD_LOG_TAG + key, "[缓存池]，广告组[" + key + "]，"
                    + adLoaders.toString());
        }

        // Counts each handout of this loader from the cache. Only this method does so.
        adLoader.addCacheQuoteCount();

        return adLoader;
    }

    /**
     * Null loaders and loaders that do not support caching are ignored. What gets stored is the
     * loader returned by toCache(), not the argument.
     */
    @Override
    public void putCache(String key, AdLoader adLoader) {
        if (adLoader == null)
            return;

        if (!adLoader.isSupportCache()) {
            LogUtils.logi(AD_LOG_TAG + key, "[缓存池]，广告组[" + key + "]，此广告类型不支持缓存，" + adLoader.getPositionId());
            return;
        }

        AdLoader toCache = adLoader.toCache();

        ConcurrentSkipListSet<AdLoaderCache> adLoaders;
        if (stringAdLoaderHashMap.containsKey(key)) {
            adLoaders = stringAdLoaderHashMap.get(key);
        } else {
            // putIfAbsent returns the set another thread inserted first. The new set is used only
            // if this call won, so concurrent first puts do not drop entries.
            ConcurrentSkipListSet<AdLoaderCache> created = new ConcurrentSkipListSet<>();
            adLoaders = stringAdLoaderHashMap.putIfAbsent(key, created);
            if (adLoaders == null) {
                adLoaders = created;
            }
        }

        // The entry's expiry window starts now, at the current elapsed realtime.
        adLoaders.add(AdLoaderCache.newAdLoaderCache(toCache));

        AdWorker targetWorker = adLoader.getTargetWorker();

        // Numbering starts at 1 instead of 0 only when a target worker exists, that worker is not
        // in push-cache mode, and the loader has a succeeded loader. For example, three entries
        // get 1, 2, 3 rather than 0, 1, 2.
        boolean isLookFirst = false;
        if (targetWorker != null && !targetWorker.isPushCacheMode()) {
            isLookFirst = adLoader.getSucceedLoader() != null;
        }

        correctImpressionOrder(adLoaders, isLookFirst ? 1 : 0);

        LogUtils.logi(AD_LOG_TAG + key, "[缓存池]，广告组[" + key + "]，添加到缓存池，" + toCache.getPositionId());

        stringAdLoaderHashMap.put(key, adLoaders);

        if (SceneAdSdk.isDebug()) {
            LogUtils.logi(AD_LOG_TAG + key, "[缓存池]，广告组[" + key + "]，" + adLoaders.toString());
        }
    }

    /**
     * Looks up a fresh wrapper. compareTo returns 0 for the same loader instance whatever the
     * cache time, so the entry holding that exact loader is removed. Callers must therefore pass
     * the loader as stored, meaning the toCache() result.
     */
    @Override
    public void removeCache(String key, AdLoader adLoader) {
        if (stringAdLoaderHashMap.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderCache> adLoaders = stringAdLoaderHashMap.get(key);
            if (adLoaders.isEmpty())
                return;

            if (adLoaders.remove(AdLoaderCache.newAdLoaderCache(adLoader))) {
                LogUtils.logi(AD_LOG_TAG + key, "[缓存池]，广告组[" + key + "]，从缓存池移除，"
                        + adLoader.getPositionId());
            }

            if (SceneAdSdk.isDebug()) {
                LogUtils.logi(AD_LOG_TAG + key, "[缓存池]，广告组[" + key + "]，"
                        + adLoaders.toString());
            }
        }
    }

    /**
     * 整理一遍 AdLoader
     *
     * @param adLoaders 待处理列表
     */
    private void arrangeAdLoader(ConcurrentSkipListSet<AdLoaderCache> adLoaders) {
        // Removing while iterating is allowed here because ConcurrentSkipListSet iterators are
        // weakly consistent and never throw ConcurrentModificationException.
        if (adLoaders == null)
            return;

        for (AdLoaderCache adLoaderCache : adLoaders) {
            if (adLoaderCache.isExpired()) {
                adLoaders.remove(adLoaderCache);
            } else if (adLoaderCache.adLoader.isHasTransferShow()) {
                adLoaders.remove(adLoaderCache);
            }
        }
    }

    /**
     * 纠正顺序
     *
     * @param adLoaders 等待纠正的列表
     */
    private void correctImpressionOrder(ConcurrentSkipListSet<AdLoaderCache> adLoaders, int order) {

        // Every entry is renumbered after each insert. For example, a loader that sorts ahead of
        // all others takes the starting number, and each existing entry moves up by one.
        if (adLoaders == null)
            return;

        // 因为缓存池是使用 ConcurrentSkipListSet 排序，添加之后，再对其重新遍历，保证存入是有序序列
        for (AdLoaderCache adLoaderCache : adLoaders) {
            adLoaderCache.adLoader.setImpressionOrder(order);
            order = order + 1;
        }

    }


    /**
     * Private, so the only instance is the one created by InnerCachePool.
     */
    private AdCachePool() {

    }

    /**
     * Holder class. The JVM initializes CACHE_POOL exactly once, thread-safely, on first access,
     * without explicit locking.
     */
    public static class InnerCachePool {

        private InnerCachePool() {

        }

        private final static AdCachePool CACHE_POOL = new AdCachePool();

        public static AdCachePool getCachePool() {
            return CACHE_POOL;
        }
    }
}
