/*
 * Waits until EPManager.appbrandSoReady() reports ready, then passes a JSON launch request that
 * embeds CALCULATE_SCHEMA to LaunchUtils and closes itself. flowOfData binds the loading view and
 * back button before flowOfSetup calls processCamera. While the runtime is not ready, a 200 ms
 * main-thread interval updates the loading view and checks again. The polling callback, the launch
 * path and onDestroy all share one disposable, so polling stops however the screen ends.
 */
package com.quavafen.colorfulcamera.module.calculate

import android.widget.ImageView

import com.bytedance.pangolin.empower.EPManager
import com.quavafen.base.utils.StatusBarUtil
import com.quavafen.colorfulcamera.R
import com.quavafen.colorfulcamera.ex.toast
import com.quavafen.colorfulcamera.module.aicamera.AiCameraActivity
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.quavafen.colorfulcamera.view.AiCameraLoadingView
import com.tools.base.design.ui.SimpleActivityEx
import com.tools.base.ex.show
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils
import com.obraren.sceneadsdk.csjgame.CSJGameSDK

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class CalculateActivity : SimpleActivityEx() {
    /**
     * Polling subscription, replaced whenever processCamera starts polling; disposed on launch,
     * timeout or destroy.
     */
    var disposable: Disposable? = null
    var loadView: AiCameraLoadingView? = null
    var ivBack: ImageView? = null
    var CALCULATE_SCHEMA =
        "sslocal://microapp?version=v2&app_id=YOUR_APP_ID&scene=131001&version_type=current&start_page=pages%2Findex%2Findex%3Factivity_id%3D100462&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=6cfe648"

    /**
     * Either launches at once or starts polling; the polling callback calls it again once ready,
     * so the ready branch must stop the poll before finishing.
     */
    private fun processCamera() {
        if (EPManager.appbrandSoReady()) {
            // 进入二级页
            SensorDataUtils.trackFirstStart("进入二级页面")
            // CALCULATE_SCHEMA is interpolated unescaped as htmlUrl, so it must not contain double
            // quotes.
            var params = "{\"type\":\"csj_game\",\"param\":{\"htmlUrl\":\"$CALCULATE_SCHEMA\",\"start_from\":\"首页\",\"title\":\"测算\",\"adId\":\"2208\"}}"
            LaunchUtils.launch(this, params)
            // Null on a first call that is already ready; otherwise stops the interval that
            // re-entered here.
            disposable?.dispose()
            finish()
            return
        }
        loadView?.setProgress(0)
        loadView.show()
        disposable = Observable.interval(
            0, 200,
            TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()
        )
            .subscribe(Consumer<Long> {
                if (EPManager.appbrandSoReady()) {
                    processCamera()
                } else if (DELAY_TIME - it < 0) {
                    toast("加载失败请重试")
                    disposable?.dispose()
                    finish()
                } else {
                    // Scaled against AiCameraActivity.DELAY_TIME, not the local constant; Long
                    // division truncates before toInt.
                    val progress = it * 100 / AiCameraActivity.DELAY_TIME
                    loadView?.setProgress(progress = progress.toInt())
                }
            })
    }

    override fun flowOfAppBar() {
        StatusBarUtil.setTranslate(this, false)
    }

    override fun flowOfData() {
        loadView = findViewById(R.id.ai_layout_load)
        ivBack = findViewById(R.id.ic_iv_back)
    }

    override fun flowOfSetup() {
        //小游戏预加载
        CSJGameSDK.preloadProcess()
        processCamera()
        ivBack?.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling if the user leaves early, so no tick touches a destroyed activity.
        disposable?.dispose()
    }

    override val layoutId: Int get() {
        return R.layout.activity_calculate
    }

    companion object {
        const val DELAY_TIME = 25
    }

}
