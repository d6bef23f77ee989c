/*
 * Pairs an ad loader with the elapsed-realtime moment it was cached, giving the cache pool an
 * expiry test and a sort order for its sets.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 广告加载器缓存
 *
 */
public class AdLoaderCache implements Comparable<AdLoaderCache> {

    public final AdLoader adLoader;
    /**
     * Uses elapsed realtime, so wall-clock changes do not shift expiry.
     */
    private final long cacheTime;

    private AdLoaderCache(final AdLoader adLoader, long cacheTime) {
        this.adLoader = adLoader;
        this.cacheTime = cacheTime;
    }

    public static AdLoaderCache newAdLoaderCache(final AdLoader adLoader) {
        return new AdLoaderCache(adLoader, SystemClock.elapsedRealtime());
    }

    /**
     * 是否过期
     */
    public boolean isExpired() {
        // The expire time is in minutes: 30 gives 1,800,000 ms. Because the test uses >=, 0 means
        // expired at once.
        return SystemClock.elapsedRealtime() - cacheTime >= (long) adLoader.getCacheExpireTime() * 60L * 1000L;
    }

    @Override
    public String toString() {
        return "{level=" + adLoader.getPriorityS()
                + "，index=" + adLoader.getWeightL()
                + "，positionId=" + adLoader.getPositionId()
                + "，adSource=" + adLoader.getSource().getSourceType() + "}";
    }

    @Override
    public int compareTo(AdLoaderCache o) {
        if (adLoader == o.adLoader)
            return 0;

        if (adLoader.getPriorityS() < o.adLoader.getPriorityS()) {
            return -1;
        } else if (adLoader.getPriorityS() > o.adLoader.getPriorityS()) {
            return 1;
        }

        if (adLoader.getWeightL() < o.adLoader.getWeightL()) {
            return -1;
        } else if (adLoader.getWeightL() > o.adLoader.getWeightL()) {
            return 1;
        }

        return Integer.compare(adLoader.hashCode(), o.adLoader.hashCode());
    }

}
