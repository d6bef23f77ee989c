/*
 * Decides whether to offer wallpaper setup and starts it. isRunning checks that the wallpaper
 * service is active outside review mode. setWallpaperIfNeed combines that check with the Oppo and
 * review checks. setStaticWallpaper logs a first-start event and then launches
 * NewUserWallpaperService.
 */
package com.quavafen.colorfulcamera.utils

import android.app.Activity
import com.blankj.utilcode.util.RomUtils
import com.quavafen.base.channel.ActivityChannelUtil
import com.quavafen.colorfulcamera.application.app
import com.quavafen.wallpaper.manager.WallpaperManager
import com.quavafen.wallpaper.service.NewUserWallpaperService

object WallpaperUtil {
    const val REQUEST_CODE = 100

    /**
     * 是否正在运行壁纸
     */
    fun isRunning(): Boolean {
        return WallpaperManager.isWallpaperRunning(
            app,
            NewUserWallpaperService::class.java
        ) && !ActivityChannelUtil.isReview()
    }

    /**
     * 设置静态壁纸
     */
    fun setStaticWallpaper(activity: Activity) {
        SensorDataUtils.trackFirstStart("壁纸设置页展示")
        // REQUEST_CODE 100 is the request code passed to the service's start call.
        NewUserWallpaperService.start(activity, REQUEST_CODE)
    }

    /**
     * 是否该设置壁纸
     */
    fun setWallpaperIfNeed(): Boolean {
        // In review mode isRunning is false, so it is the explicit review check here that keeps
        // the result false; outside review, the result is true only when the service is not
        // running and the device is not Oppo.
        return !isRunning() && !RomUtils.isOppo() &&
                !ActivityChannelUtil.isReview()
    }
}
