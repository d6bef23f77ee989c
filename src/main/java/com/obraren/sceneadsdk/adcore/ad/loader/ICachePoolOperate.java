package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 缓存池操作
 */
public interface ICachePoolOperate {

    boolean hasCache(String key);

    AdLoader getCache(String key);

    void putCache(String key, AdLoader adLoader);

    void removeCache(String key, AdLoader adLoader);
}
