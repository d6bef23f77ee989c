package com.quavafen.launch;

import android.app.Application;
import android.content.Context;

import com.quavafen.base.network.NetworkResultHelper;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The app's start-up work: SDK initialisation, the review status and the activity channel.
 * LaunchServiceImpl does the common part; each app supplies its SDK params.
 */
public interface ILaunchService {

    void forceInitOutsideSdk(Application application, String forceChannel);

    void initBugly(Application application);

    void initJPush(Application application);

    void initOutsideSdk(Application application);

    void initSceneAdSdk(Application application, boolean isPreInit);

    void initUmeng(Application application, boolean isPreInit);

    void requestReviewStatus(Context context, NetworkResultHelper reviewStatusResultHelper);

    void updateActivityChannel(Context context, boolean isGetPrechannel, String channel, boolean isNatureUser,
                               NetworkResultHelper activityChannelHelper);

    SceneAdParams getSceneAdParams(Application application);
}
