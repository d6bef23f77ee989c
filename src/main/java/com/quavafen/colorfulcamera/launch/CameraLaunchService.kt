package com.quavafen.colorfulcamera.launch

import android.app.Application

import com.quavafen.base.Quavafen
import com.quavafen.base.channel.ActivityChannelUtil
import com.quavafen.base.test.TestUtils
import com.quavafen.colorfulcamera.scenead.BeforeLogoutHint
import com.quavafen.launch.LaunchServiceImpl
import com.obraren.sceneadsdk.adcore.core.SceneAdParams

/**
 * The camera app's launch service: the common start-up work of LaunchServiceImpl with this app's
 * ad SDK params.
 */
class CameraLaunchService : LaunchServiceImpl() {

    override fun getSceneAdParams(application: Application): SceneAdParams {
        val params = Quavafen.getQuavafenParams()
        return SceneAdParams.builder()
            .prdid(params.productId)
            .isDebug(TestUtils.isDebug())
            .netMode(if (TestUtils.isDebug()) SceneAdParams.NET_MODE_TEST else SceneAdParams.NET_MODE_RELEASE)
            .releaseServerAddress(params.sceneAdReleaseAddress)
            .testServerAddress(params.sceneAdReleaseAddress)
            .activityChannel(ActivityChannelUtil.getActivityChannel())
            .beforeLogoutHint(BeforeLogoutHint())
            .build()
    }

    companion object {
        /**
         * Other processes (the mini-game one) start the ad SDK on their own, fully.
         */
        @JvmStatic
        fun initSceneSdkInMultiProcess(application: Application) {
            CameraLaunchService().initSceneAdSdk(application, false)
        }
    }
}
