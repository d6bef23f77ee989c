package com.quavafen.colorfulcamera.application

import android.app.Application

import com.quavafen.wallpaper.autopermission.utils.PermissionUtil

/**
 * description: 主进程初始化相关
 *
 */
class MainProcessApplicationProxy(application: Application): DefaultApplicationProxy(application){

    /**
     * Router init and activity tracking as the default proxy, then the permission fixer's lists
     * for this phone.
     */
    override fun onCreate() {
        super.onCreate()
        PermissionUtil.initAutoPermission(application)
    }
}
