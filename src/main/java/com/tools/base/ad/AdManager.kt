package com.tools.base.ad

import android.app.Activity

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

/**
 * One ad position for a page: initAdWork starts loading at once and reports each step through the
 * callbacks given; adState tells where the position stands, so a page can show a loaded ad later
 * or load again after a failure.
 */
class AdManager {

    var adState: AdState = AdState.NO_INIT
        private set

    private var adWorker: AdWorker? = null

    fun initAdWork(
        activity: Activity,
        request: SceneAdRequest,
        params: AdWorkerParams?,
        showAd: (() -> Unit)? = null,
        onAdFailed: ((String) -> Unit)? = null,
        onShowAd: (() -> Unit)? = null,
        onAdClosed: (() -> Unit)? = null,
        onAdDismiss: (() -> Unit)? = null,
        onShowFail: (() -> Unit)? = null,
        onUnlockSuccess: (() -> Unit)? = null,
        isPreload: Boolean? = false,
        onAdClicked: (() -> Unit)? = null,
        hasShowAdAfterLoaded: Boolean? = false,
        isGMAdEnable: Boolean? = false
    ) {
        adWorker = AdWorker(activity, request, params, object : SimpleAdListener() {
            override fun onAdLoaded() {
                adState = AdState.LOADED
                showAd?.invoke()
            }

            override fun onAdFailed(msg: String?) {
                adState = AdState.LOAD_FAILED
                onAdFailed?.invoke(msg ?: "")
            }

            override fun onAdShowed() {
                adState = AdState.SHOWING
                onShowAd?.invoke()
            }

            override fun onAdShowFailed() {
                adState = AdState.SHOW_FAIL
                onShowFail?.invoke()
            }

            override fun onAdClicked() {
                onAdClicked?.invoke()
            }

            override fun onAdClosed() {
                adState = AdState.CLOSE
                onAdClosed?.invoke()
                onAdDismiss?.invoke()
            }

            override fun onRewardFinish() {
                onUnlockSuccess?.invoke()
            }

            override fun onVideoFinish() {
                adState = AdState.VIDEO_FINISHED
            }
        })
        load()
    }

    fun load() {
        adState = AdState.LOADING
        adWorker?.load()
    }

    fun show(activity: Activity) {
        adWorker?.show(activity)
    }
}
