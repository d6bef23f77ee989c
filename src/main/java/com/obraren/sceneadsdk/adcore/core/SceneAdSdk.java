package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.obraren.sceneadsdk.activityUsageTimeUpload.ActivityUsageTimeListener;
import com.obraren.sceneadsdk.adcore.ad.controller.AccountController;
import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.dynamic_ad_id.DynamicIdNetController;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCachePool;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigCenter;
import com.obraren.sceneadsdk.adcore.logout.LogoutActivity;
import com.obraren.sceneadsdk.adcore.logout.LogoutHintActivity;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjgame.CSJGameSDK;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManagement;
import com.obraren.sceneadsdk.deviceActivate.IPrejudgeNatureCallback;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;
import com.obraren.sceneadsdk.deviceActivate.controller.DevicePrejudgeNetController;
import com.obraren.sceneadsdk.deviceActivate.operation.AppOperationController;
import com.obraren.sceneadsdk.deviceActivate.operation.AppStopOperationActivity;
import com.obraren.sceneadsdk.lockscreen.model.LockerNetModel;
import com.obraren.sceneadsdk.lockscreen.utils.LockScreenAdUtil;

import net.keep.NotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 场景广告 SDK 入口
 * <p>
 * preInit keeps the application and params; in the main process it also starts device
 * attribution: the stored channel is restored, PrivacyManager decides whether the Android ID may be
 * used, and the OAID is asked for (an OAID the device cannot give still completes that step, so
 * the OAID-only prejudge can run before the privacy agreement). init (after the user agreed to the
 * privacy terms) also fetches the global ad config and, in the main process, completes the IMEI
 * step and logs the SDK user in; once login, IMEI and OAID are done, the device is activated.
 * It also asks for the dynamic ad-source ids and the lock screen's server switch
 * (LockScreenAdUtil.setLockScreenEnable), and starts the usage-time heartbeat, which follows the
 * activities from the launcher activity on (the SDK watches the app's activities from preInit).
 * From init on, the app's pages check its operation status: the first page after the launch
 * screen checks the account with the server, and while the service is stopped or the account
 * cancelled every page brings the notice back (AccountController, AppOperationController).
 * Ads are loaded through AdWorker.
 */
public class SceneAdSdk {

    private static final String TAG = "xmscenesdk_SceneAdSdk";

    private static Application sApplication;
    private static SceneAdParams sParams;
    private static boolean sHasInit;
    private static boolean sHasStartAttribution;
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
    private static boolean sHasSetNeedLockerScreen;

    private static ActivityUsageTimeListener sUsageTimeListener;
    private static String sLauncherActivityName;
    private static Activity sTopActivity;
    private static int sStartedActivityCount;
    private static boolean sHasCheckedAccount;

    public static void applicationAttach(Application application, NotificationConfig notificationConfig) {
        if (sApplication == null) {
            sApplication = application;
            if (sHasSetNeedLockerScreen) {
                setNeedLockerScreen(sNeedLockerScreen);
            }
        }
        sNotificationConfig = notificationConfig;
    }

    public static void preInit(Application application, SceneAdParams params) {
        sApplication = application;
        sParams = params;
        if (sHasSetNeedLockerScreen) {
            setNeedLockerScreen(sNeedLockerScreen);
        }
        if (sHasStartAttribution || !isMainProcess(application)) {
            return;
        }
        sHasStartAttribution = true;
        application.registerActivityLifecycleCallbacks(new ActivityCallbacks());
        DeviceActivateManagement.getInstance().init();
        PrivacyManager.getInstance().checkAndroidIdInner();
        requestOaid(application);
    }

    public static void init(Application application, SceneAdParams params) {
        preInit(application, params);
        if (sHasInit) {
            return;
        }
        sHasInit = true;
        new CSJGameSDK().init(application);
        AdConfigCenter.getInstance().fetchGlobalConfig(application);
        if (isMainProcess(application)) {
            // 1: IMEI 已取到；2: 取不到（没有权限，或 Android 10 起不再提供），同样算 IMEI 步骤完成
            DeviceActivateManagement.getInstance().deviceActivate(TextUtils.isEmpty(Machine.getIMEI(application)) ? 2 : 1);
            registerFacade(application, null).getUserInfo();
            DynamicIdNetController.init(application, getVersionCode(application));
            new LockerNetModel(application).requestSdkConfig(response -> LockScreenAdUtil.getIns(application)
                    .setLockScreenEnable(response.optBoolean("lockScreenEnable")), null);
            startUsageTimeListener(application);
        }
    }

    /**
     * The SDK is built into the app, so its version is the app's version code.
     */
    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.loge(TAG, e);
            return 0;
        }
    }

    /**
     * 使用时长心跳：从启动页开始计时。A first start is initialised only after the privacy agreement,
     * with the launcher activity already on screen, so the listener is told about it here.
     */
    private static void startUsageTimeListener(Application application) {
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        sLauncherActivityName = launchIntent.getComponent().getClassName();
        sUsageTimeListener = new ActivityUsageTimeListener(sLauncherActivityName);
        if (sTopActivity != null) {
            sUsageTimeListener.onActivityCreated(sTopActivity);
            sUsageTimeListener.onActivityStarted(sTopActivity, sStartedActivityCount);
        }
    }

    /**
     * 运营状态检查：已停服或账号已注销时每个页面都提示；启动页之后的第一个页面向服务器查询账号状态
     */
    private static void checkOperationStatus(Activity activity) {
        if (activity instanceof AppStopOperationActivity || activity instanceof LogoutHintActivity
                || activity instanceof LogoutActivity) {
            return;
        }
        boolean firstPage = !sHasCheckedAccount && !activity.getClass().getName().equals(sLauncherActivityName);
        if (firstPage || AppOperationController.getInstance().checkAppUnusableOffline()) {
            sHasCheckedAccount = true;
            AccountController.getInstance(activity).accountCheckStatus(activity);
        }
    }

    private static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (sUsageTimeListener != null) {
                sUsageTimeListener.onActivityCreated(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            sStartedActivityCount++;
            if (sUsageTimeListener != null) {
                sUsageTimeListener.onActivityStarted(activity, sStartedActivityCount);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sTopActivity = activity;
            if (sHasInit) {
                checkOperationStatus(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            sStartedActivityCount--;
            if (sUsageTimeListener != null) {
                sUsageTimeListener.onActivityStopped(activity, sStartedActivityCount);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (sTopActivity == activity) {
                sTopActivity = null;
            }
        }
    }

    /**
     * 3: OAID 已取到；4: 设备不支持或取不到，同样算 OAID 步骤完成。宿主已经给了 OAID 时不再获取
     */
    private static void requestOaid(Application application) {
        if (!TextUtils.isEmpty(sOaid)) {
            DeviceActivateManagement.getInstance().deviceActivate(3);
            return;
        }
        MdidSdkHelper.InitSdk(application, isDebug(), (isSupport, idSupplier) -> {
            String oaid = isSupport && idSupplier != null ? idSupplier.getOAID() : null;
            if (!TextUtils.isEmpty(oaid)) {
                sOaid = oaid;
            }
            DeviceActivateManagement.getInstance().deviceActivate(TextUtils.isEmpty(oaid) ? 4 : 3);
        });
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(AppUtils.getCurProcessName(context), context.getPackageName());
    }

    public static SceneAdFacade registerFacade(Context context, ICommonRequestListener<JSONObject> listener) {
        return new SceneAdFacade(context, listener);
    }

    /**
     * 预判是否自然量：已记录的归因结果直接回调，否则请求服务器（见 DeviceActivateManagement）
     */
    public static void prejudgeNatureChannel(IPrejudgeNatureCallback callback) {
        DeviceActivateManagement.getInstance().prejudgeNatureChannel(callback, false);
    }

    /**
     * 归因得到的下载渠道，未归因时为空
     */
    public static String getActivityChannel() {
        return DeviceActivateManagement.getInstance().getActivityChannel();
    }

    /**
     * 当前渠道：宿主参数里的渠道，归因得到下载渠道后即为该渠道
     */
    public static String getCurChannel() {
        return sParams != null ? sParams.getActivityChannel() : null;
    }

    /**
     * 非自然量归因后，按新渠道重新拉取广告配置（请求头带着渠道）
     */
    public static void refreshOutAdConfig() {
        if (sApplication != null) {
            AdConfigCenter.getInstance().fetchGlobalConfig(sApplication);
        }
    }

    /**
     * 本地记录的账号是否已申请注销
     */
    public static boolean checkUserLogoutOffline() {
        return AccountController.getInstance(sApplication).checkAccountIsLogout();
    }

    /**
     * 打开注销账号页
     */
    public static void openLogoutPage(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutActivity.class));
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

    public static MdidInfo getMdidInfo() {
        return new MdidInfo(sOaid);
    }

    public static void oaid(String oaid) {
        sOaid = oaid;
    }

    public static void setNeedLockerScreen(boolean needLockerScreen) {
        sNeedLockerScreen = needLockerScreen;
        sHasSetNeedLockerScreen = true;
        if (sApplication != null) {
            LockScreenAdUtil.getIns(sApplication).setNeedLockerScreen(needLockerScreen);
        }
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
