package com.obraren.sceneadsdk.adcore.ad.loader.config;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 广告全局配置中心
 * <p>
 * Holds the global config last fetched from the server, or else the one stored by the previous
 * fetch. An ad type the config does not name gets the defaults below, so a lookup never returns
 * null.
 */
public class AdConfigCenter {

    private static final String TAG = "xmscenesdk_AdConfigCenter";

    /**
     * 默认缓存过期时间，分钟
     */
    private static final int DEFAULT_EXPIRE_TIME = 30;

    /**
     * 默认分层最佳等待时间，毫秒
     */
    private static final int DEFAULT_OVER_TIME = 3000;

    private static volatile AdConfigCenter sIns;

    private GlobalConfigBean mGlobalConfigBean;

    private boolean mHasReadCache;

    private AdConfigCenter() {
    }

    public static AdConfigCenter getInstance() {
        if (sIns == null) {
            synchronized (AdConfigCenter.class) {
                if (sIns == null) {
                    sIns = new AdConfigCenter();
                }
            }
        }
        return sIns;
    }

    /**
     * 从服务器拉取全局配置，成功后保存到本地
     */
    public void fetchGlobalConfig(Context context) {
        PositionConfigController.getInstance(context).fetchConfigGlobalConfig(new ICommonRequestListener<GlobalConfigBean>() {
            @Override
            public void onSuccess(GlobalConfigBean globalConfigBean) {
                if (globalConfigBean != null && globalConfigBean.configs != null) {
                    mGlobalConfigBean = globalConfigBean;
                    AdConfigCache.putGlobalConfigBean(globalConfigBean);
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtils.loge(TAG, "获取全局配置失败：" + msg);
            }
        });
    }

    public GlobalConfigBean.ConfigsBean getGlobalConfigByAdType(int adType) {
        if (mGlobalConfigBean == null && !mHasReadCache) {
            mHasReadCache = true;
            mGlobalConfigBean = AdConfigCache.getGlobalConfigBean();
        }
        if (mGlobalConfigBean != null && mGlobalConfigBean.configs != null) {
            for (GlobalConfigBean.ConfigsBean configsBean : mGlobalConfigBean.configs) {
                if (configsBean != null && configsBean.adType == adType) {
                    return configsBean;
                }
            }
        }
        GlobalConfigBean.ConfigsBean defaultBean = new GlobalConfigBean.ConfigsBean();
        defaultBean.adType = adType;
        defaultBean.expireTime = DEFAULT_EXPIRE_TIME;
        defaultBean.overTime = DEFAULT_OVER_TIME;
        return defaultBean;
    }
}
