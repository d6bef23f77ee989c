package com.quavafen.launch;

import android.app.Application;
import android.text.TextUtils;

import com.quavafen.base.channel.ActivityChannelUtil;
import com.quavafen.colorfulcamera.module.launch.PrivacyCacheHelper;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;

/**
 * Runs the app's launch service when the process starts and keeps it for the launch screens.
 */
public class LaunchHandler {

    private static ILaunchService sLaunchService;

    public static ILaunchService getLaunchService() {
        return sLaunchService;
    }

    /**
     * In the main process: initialises the ad and Umeng SDKs (only pre-initialises them until the
     * user has agreed to the privacy terms; the launch screen then starts them fully), initialises
     * crash reporting and push, and asks the server for the review status. A user whose activity
     * channel is already known gets the outside SDK; the channel is uploaded once the ad SDK has
     * activated the device (LaunchServiceImpl.initSceneAdSdk).
     */
    public static void onCreate(Application application, ILaunchService launchService) {
        sLaunchService = launchService;
        if (!application.getPackageName().equals(AppUtils.getCurProcessName(application))) {
            return;
        }
        boolean isPreInit = !PrivacyCacheHelper.getInstance(application).hasAgreeProtocol();
        launchService.initSceneAdSdk(application, isPreInit);
        launchService.initUmeng(application, isPreInit);
        launchService.initBugly(application);
        launchService.initJPush(application);
        launchService.requestReviewStatus(application, null);
        String activityChannel = ActivityChannelUtil.getActivityChannel();
        if (!TextUtils.isEmpty(activityChannel)) {
            launchService.initOutsideSdk(application);
        }
    }
}
