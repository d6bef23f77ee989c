/*
 * Runs the app's startup steps through abstract `LaunchServiceImpl`: crash reporting, push,
 * analytics and sharing, the ad SDK and `XmossSdk`, and two server calls through `LaunchModel`.
 * Every step first logs a launch event through `LaunchEventTrackUtils`. Most steps choose debug
 * behaviour from `TestUtils.isDebug()`. The ad SDK and Umeng steps have a pre-init and a full-init
 * mode picked by a flag. Full ad SDK init triggers device activation, and on success it uploads
 * the activation channel through `updateActivityChannel`. The two `XmossSdk` entry points share
 * the `isInitOutside` flag.
 */
package com.quavafen.launch;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.abcde.something.XmossSdk;
import com.quavafen.base.Quavafen;
import com.quavafen.base.channel.ActivityChannelUtil;
import com.quavafen.base.channel.ChannelUtils;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.base.test.TestDeviceIdUtils;
import com.quavafen.base.test.TestUtils;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.base.utils.JPushUtils;
import com.quavafen.launch.model.LaunchModel;
import com.quavafen.launch.utils.LaunchEventTrackUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManagement;

/**
 *启动页操作
 */
public abstract class LaunchServiceImpl implements ILaunchService {

    /**
     * Set to true only by `initOutsideSdk`, and checked by both `XmossSdk` init methods, so once
     * `initOutsideSdk` has run neither one initialises it again.
     */
    private boolean isInitOutside;

    @Override
    public void forceInitOutsideSdk(Application application, String forceChannel) {
        if (!isInitOutside) {
            LaunchEventTrackUtils.trackLaunch("初始化来电秀和打开锁屏开关-极光拉活", "使用特殊渠道"+forceChannel);
            XmossSdk.setLogcatEnabled(TestUtils.isDebug());
            // Initialises with the caller's `forceChannel` rather than the activity channel used
            // by `initOutsideSdk`.
            XmossSdk.init(application, forceChannel, Quavafen.getQuavafenParams().getProductId(), TestUtils.isDebug());
            SceneAdSdk.setNeedLockerScreen(true);
        }
    }

    @Override
    public void initBugly(Application application) {
        LaunchEventTrackUtils.trackLaunch("初始化bugly", "初始化bugly");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        // Tags crash reports with the channel read from the APK, not the activity channel.
        strategy.setAppChannel(ChannelUtils.getChannelFromApk(application));
        CrashReport.initCrashReport(application, Quavafen.getQuavafenParams().getBuglyAppId(), TestUtils.isDebug(), strategy);
    }

    @Override
    public void initJPush(Application application) {
        JPushInterface.setDebugMode(TestUtils.isDebug());
        JPushInterface.init(application);
        // Waits 5000 ms on the global work thread before reporting whether this process was woken
        // by push, together with the wake type from `JPushUtils`.
        ThreadUtils.runInGlobalWorkThreadDelay(() -> {
            SensorsAnalyticsUtil.trackJiGuang("主进程初始化", JPushUtils.isWake() ? "被极光拉活" : "进程正常初始化", JPushUtils.getWakeType());
        }, 5000L);
        LaunchEventTrackUtils.trackLaunch("极光初始化", "极光初始化");
    }

    @Override
    public void initOutsideSdk(Application application) {
        if (!isInitOutside) {
            LaunchEventTrackUtils.trackLaunch("初始化来电秀和打开锁屏开关", "是否自然用户："+ActivityChannelUtil.isNatureUser());
            XmossSdk.setLogcatEnabled(TestUtils.isDebug());
            XmossSdk.init(application, ActivityChannelUtil.getActivityChannel(), Quavafen.getQuavafenParams().getProductId(), TestUtils.isDebug());
            SceneAdSdk.setNeedLockerScreen(true);
            isInitOutside = true;
        }
    }

    @Override
    public void initSceneAdSdk(Application application, boolean isPreInit) {
        LaunchEventTrackUtils.trackLaunch(isPreInit ? "预初始化商业化SDK" : "初始化商业化SDK", "商业化SDK");
        //初始化商业化
        if (TestUtils.isDebug()) {
            // Debug builds give the ad SDK the device's Android id as its device id before either
            // init call.
            SceneAdSdk.deviceId(TestDeviceIdUtils.getAndroidId(application));
        }
        if (isPreInit) {
            SceneAdSdk.preInit(application, getSceneAdParams(application));
        } else {
            // Full init also starts device activation. The first argument is passed as 0.
            SceneAdSdk.init(application, getSceneAdParams(application));
            // 设备激活（归因）完成后上传归因渠道
            DeviceActivateManagement.getInstance().deviceActivate(0, bean -> {
                // The channel is uploaded only when a non-null result with code 200 arrives. It is
                // marked as a final channel (`isGetPrechannel` false) and uses the default no-op
                // callbacks.
                if (bean != null && bean.code == 200) {
                    updateActivityChannel(application, false, bean.activityChannel, bean.isNatureChannel, null);
                }
            });
        }
    }

    @Override
    public void initUmeng(Application application, boolean isPreInit) {
        LaunchEventTrackUtils.trackLaunch(isPreInit ? "预初始化友盟SDK" : "初始化友盟SDK", "友盟SDK");
        if (isPreInit) {
            // Pre-init sets logging after the call, while full init sets it before. Both use the
            // app key from `Quavafen` params and the APK channel.
            UMConfigure.preInit(application, Quavafen.getQuavafenParams().getUmengAppKey(), ChannelUtils.getChannelFromApk(application));
            UMConfigure.setLogEnabled(TestUtils.isDebug());
        } else {
            UMConfigure.setLogEnabled(TestUtils.isDebug());
            UMConfigure.init(application, Quavafen.getQuavafenParams().getUmengAppKey(), ChannelUtils.getChannelFromApk(application), 1, "");
            // Only full init configures sharing: auth is required when fetching user info, and the
            // WeChat app id and secret are registered.
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI instance = UMShareAPI.get(application);
            instance.setShareConfig(config);
            PlatformConfig.setWeixin(Quavafen.getQuavafenParams().getWxAppId(), Quavafen.getQuavafenParams().getWxAppSecret());
        }
    }

    @Override
    public void requestReviewStatus(Context context, NetworkResultHelper reviewStatusResultHelper) {
        LaunchEventTrackUtils.trackLaunch("请求审核状态接口", "请求审核状态接口");
        // When the caller passes null, a default helper stores the returned review flag through
        // `ActivityChannelUtil.setIsReview`. A caller-supplied helper replaces it entirely, so the
        // flag is then not stored here.
        new LaunchModel(context).getReviewStatus(reviewStatusResultHelper == null ? new NetworkResultHelper<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                ActivityChannelUtil.setIsReview(response);
            }

            @Override
            public void onFail(CommonServerError error) {

            }
        } : reviewStatusResultHelper);
    }

    @Override
    public void updateActivityChannel(Context context, boolean isGetPrechannel, String channel, boolean isNatureUser, NetworkResultHelper activityChannelHelper) {
        LaunchEventTrackUtils.trackLaunch(isGetPrechannel ? "上传预归因渠道" : "上传归因渠道", "上传渠道");
        // A null helper is replaced by one that ignores both success and failure.
        new LaunchModel(context).uploadActivityChannel(channel, isNatureUser, activityChannelHelper == null ? new NetworkResultHelper() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFail(CommonServerError error) {

            }
        } : activityChannelHelper);
    }
}
