package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 竞价结果的缓存池操作
 */
public interface IBiddingCachePoolOperate {

    boolean biddingHasCache(String key);

    AdLoader getBiddingCache(String key);

    void putBiddingCache(String key, AdLoader adLoader);

    void removeBiddingCache(String key, AdLoader adLoader);
}
