/*
 * Keeps one shared instance that loads and shows the screen ad at most once after each
 * processStart call. Nothing loads unless processStart has run since the last load attempt. A
 * channel review check can also skip the ad.
 */
package com.quavafen.colorfulcamera.utils.ad

import android.app.Activity

import com.quavafen.base.channel.ActivityChannelUtil
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.tools.base.ad.AdManager
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

/**
 * desc   : 进程开始后加载插屏广告
 */
class CoreProcessScreenAdLoader private constructor() {
    private var isLaunchAdFinish = false

    /**
     * Starts true, so loadScreenAd loads nothing until processStart clears it.
     */
    private var isProcessFinish = true

    fun isLaunchAdFinish(isLaunchAd: Boolean) {
        isLaunchAdFinish = isLaunchAd
    }

    fun loadScreenAd(activity: Activity) {
        if (isLaunchAdFinish) {
            if (!isProcessFinish && !ActivityChannelUtil.isReview()){
                val adManager = AdManager()
                adManager.initAdWork(activity,
                    SceneAdRequest("2188"),
                    AdWorkerParams(),
                    { adManager.show(activity) },
                    null,
                    { SensorDataUtils.trackFirstStart("插屏广告") },
                    null,
                    null,
                    null,
                    null,
                    true)
            }
            // Set even when the ad was skipped, so a repeat loadScreenAd call without a new
            // processStart loads nothing.
            isProcessFinish = true
        }
    }

    fun processStart(){
        isProcessFinish = false
        isLaunchAdFinish = true
    }

    companion object {
        @JvmStatic
        fun get(): CoreProcessScreenAdLoader {
            return instance
        }

        /**
         * Built on the first get(); Kotlin's default lazy is synchronized, so all callers share
         * this one instance.
         */
        private val instance: CoreProcessScreenAdLoader by lazy { CoreProcessScreenAdLoader() }
    }
}
