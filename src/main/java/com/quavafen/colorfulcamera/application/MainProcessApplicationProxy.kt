package com.quavafen.colorfulcamera.application

import android.app.Application

/**
 * description: 主进程初始化相关
 *
 */
class MainProcessApplicationProxy(application: Application): DefaultApplicationProxy(application){

    /**
     * Does the same as the default proxy: router init and activity tracking.
     */
    override fun onCreate() {
        super.onCreate()
    }
}
