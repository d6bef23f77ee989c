package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.core;

import android.app.Application;

/**
 * 直客（自营）广告管理：hands out requests for the self-run ads the SDK's own server plans
 */
public class ZhikeAdManager {

    private static volatile ZhikeAdManager sIns;

    private final Application mApplication;

    private ZhikeAdManager(Application application) {
        mApplication = application;
    }

    public static ZhikeAdManager getInstance(Application application) {
        if (sIns == null) {
            synchronized (ZhikeAdManager.class) {
                if (sIns == null) {
                    sIns = new ZhikeAdManager(application);
                }
            }
        }
        return sIns;
    }

    public IZhikeAdRequest createAdRequest() {
        return new ZhikeAdRequest(mApplication);
    }
}
