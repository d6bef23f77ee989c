/*
 * Shows ad placement 2191 through AdManager, with the fl_ad_container frame as the banner
 * container, and records the current time as the calculate unlock time through SpUtil. The time is
 * recorded when the ad shows, when it is clicked and when unlock succeeds, so it can be written
 * more than once per visit. All setup happens in flowOfData. On ad failure the screen toasts the
 * message and closes without recording.
 */
package com.quavafen.colorfulcamera.module.calculate

import android.widget.FrameLayout

import com.quavafen.base.utils.StatusBarUtil
import com.quavafen.colorfulcamera.R
import com.quavafen.colorfulcamera.ex.toast
import com.quavafen.colorfulcamera.utils.SpUtil
import com.tools.base.ad.AdManager
import com.tools.base.design.ui.SimpleActivityEx
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

class UnlockActivity : SimpleActivityEx() {
    private var mFlAdContainer: FrameLayout? = null

    private fun handleUnlock() {
        // CalculateFragment reads this time back through SpUtil.getLastUnlockCalculateTime in its
        // next initView.
        SpUtil.recordUnlockCalculateTime(System.currentTimeMillis())
    }

    override fun flowOfAppBar() {
        StatusBarUtil.setTranslate(this, false)
    }

    override fun flowOfData() {
        mFlAdContainer = findViewById(com.tools.base.R.id.fl_ad_container)
        val manager = AdManager()
        val workParam = AdWorkerParams().apply {
            bannerContainer = mFlAdContainer
        }

        manager.initAdWork(
            this, SceneAdRequest("2191"), workParam,
            showAd = {
                manager.show(this)
            },
            onAdFailed = {
                toast(it)
                finish()
            },
            onUnlockSuccess = {
                handleUnlock()
                finish()
            },
            onShowAd = {
                handleUnlock()
            },
            onAdClicked = {
                handleUnlock()
            }, hasShowAdAfterLoaded = true
        )
    }

    override fun flowOfSetup() {

    }

    override val layoutId: Int get() {
        return R.layout.activity_calculate_unlock
    }

}
