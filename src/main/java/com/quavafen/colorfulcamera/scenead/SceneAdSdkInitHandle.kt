package com.quavafen.colorfulcamera.scenead

import android.app.Application

import com.quavafen.launch.LaunchHandler

/**
 * Starts the ad SDK through the app's launch service, once the user has agreed to the privacy
 * terms.
 */
object SceneAdSdkInitHandle {

    fun init(application: Application, isPreInit: Boolean) {
        LaunchHandler.getLaunchService().initSceneAdSdk(application, isPreInit)
    }
}
