package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 直客下载类广告：remembers which ad plan each downloaded package came from
 */
public class ZhikeDownloadManager {

    private static volatile ZhikeDownloadManager sIns;

    private final Map<String, AdPlanDto> mDownloads = new ConcurrentHashMap<>();

    private ZhikeDownloadManager() {
    }

    public static ZhikeDownloadManager getInstance(Context context) {
        if (sIns == null) {
            synchronized (ZhikeDownloadManager.class) {
                if (sIns == null) {
                    sIns = new ZhikeDownloadManager();
                }
            }
        }
        return sIns;
    }

    public void recordDownloadInfo(String packageName, AdPlanDto adPlanDto) {
        mDownloads.put(packageName, adPlanDto);
    }
}
