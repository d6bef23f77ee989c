package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCachePool;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigCenter;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.controller.DevicePrejudgeNetController;

import net.keep.NotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 场景广告 SDK 入口
 * <p>
 * preInit keeps the application and params and makes no request; init (after the user agreed to
 * the privacy terms) also fetches the global ad config. Ads are loaded through AdWorker.
 */
public class SceneAdSdk {

    private static final String TAG = "xmscenesdk_SceneAdSdk";

    private static Application sApplication;
    private static SceneAdParams sParams;
    private static boolean sHasInit;
    private static String sDeviceId;
    private static String sOaid;

    /**
     * The keep-alive notification set by applicationAttach; the keep-alive service that shows it is
     * outside this SDK.
     */
    private static NotificationConfig sNotificationConfig;

    /**
     * 宿主是否需要 SDK 锁屏
     */
    private static boolean sNeedLockerScreen;

    public static void applicationAttach(Application application, NotificationConfig notificationConfig) {
        if (sApplication == null) {
            sApplication = application;
        }
        sNotificationConfig = notificationConfig;
    }

    public static void preInit(Application application, SceneAdParams params) {
        sApplication = application;
        sParams = params;
    }

    public static void init(Application application, SceneAdParams params) {
        preInit(application, params);
        if (sHasInit) {
            return;
        }
        sHasInit = true;
        AdConfigCenter.getInstance().fetchGlobalConfig(application);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static SceneAdParams getParams() {
        return sParams;
    }

    public static boolean isDebug() {
        return sParams != null && sParams.isDebug();
    }

    public static String getPrdid() {
        return sParams != null ? sParams.getPrdid() : "";
    }

    public static void deviceId(String deviceId) {
        sDeviceId = deviceId;
    }

    public static void oaid(String oaid) {
        sOaid = oaid;
    }

    public static void setNeedLockerScreen(boolean needLockerScreen) {
        sNeedLockerScreen = needLockerScreen;
    }

    /**
     * 请求体编码：UTF-8 JSON 的 Base64（不换行），服务器按同样方式读取
     */
    public static String signRequestBody(String body) {
        return Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 公共请求头：产品 id、设备 id、OAID、渠道与应用版本
     */
    public static JSONObject getRequestHeader() {
        JSONObject header = new JSONObject();
        try {
            header.put("prdid", getPrdid());
            header.put("deviceId", sDeviceId != null ? sDeviceId : "");
            header.put("oaid", sOaid != null ? sOaid : "");
            header.put("channel", sParams != null && sParams.getActivityChannel() != null ? sParams.getActivityChannel() : "");
            header.put("platform", "android");
            if (sApplication != null) {
                PackageInfo packageInfo = sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0);
                header.put("appVersion", packageInfo.versionName);
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            LogUtils.loge(TAG, e);
        }
        return header;
    }

    /**
     * 行为上报，例如开屏广告加载成功后 triggerBehavior(6, ecpm)
     */
    public static void triggerBehavior(int type, String value) {
        if (sApplication == null) {
            return;
        }
        new DevicePrejudgeNetController(sApplication).requestCommonBehavior(type, value);
    }

    /**
     * 预加载服务器列出的广告位，加载成功的广告放入缓存池；已有缓存的广告位跳过
     */
    public static void preLoadAd() {
        if (sApplication == null) {
            return;
        }
        PositionConfigController.getInstance(sApplication).fetchConfigPreLoadList(new ICommonRequestListener<List<String>>() {
            @Override
            public void onSuccess(List<String> positions) {
                for (String position : positions) {
                    if (TextUtils.isEmpty(position)) {
                        continue;
                    }
                    AdWorker adWorker = new AdWorker(sApplication, new SceneAdRequest(position), null, null);
                    if (!AdCachePool.getInstance().hasCache(adWorker.getCacheKey())) {
                        adWorker.loadPushCache();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtils.loge(TAG, "获取预加载广告位失败：" + msg);
            }
        });
    }
}
