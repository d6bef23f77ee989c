/*
 * Mini-game process delegate: it runs the default router and activity setup, then starts the scene
 * SDK for this process only when an activity channel is set.
 */
package com.quavafen.colorfulcamera.application

import android.app.Application

import com.quavafen.base.channel.ActivityChannelUtil
import com.quavafen.colorfulcamera.launch.CameraLaunchService

/**
 * description: 穿山甲小游戏SDK进程
 *
 */
class CsjGameMiniProcessApplicationProxy(application: Application):DefaultApplicationProxy(application){

    override fun onCreate() {
        super.onCreate()
        val activityChannel = ActivityChannelUtil.getActivityChannel()
        if(activityChannel.isNotEmpty()){
            CameraLaunchService.initSceneSdkInMultiProcess(application)
        }
    }
}
