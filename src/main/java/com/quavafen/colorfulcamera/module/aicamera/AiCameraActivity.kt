/*
 * Runs the entry page for the AI camera features: it reads a feature type from the launching
 * intent, may play a video ad first, and then either shows a gender chooser or opens a
 * mini-program page chosen by type. flowOfSetup uses the views and type that flowOfData binds, so
 * flowOfData must run first. Control reaches processCamera directly or through the ad callbacks.
 * processCamera leads to starAiCamera, which either launches the page and finishes, or runs a
 * progress timer that closes the activity. The mutable type field keys both lookup maps and the
 * per-type record of when the ad was last shown.
 */
package com.quavafen.colorfulcamera.module.aicamera

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.pangolin.empower.EPManager
import com.quavafen.base.channel.ActivityChannelUtil
import com.quavafen.base.utils.DateUtils
import com.quavafen.base.utils.StatusBarUtil
import com.quavafen.colorfulcamera.R
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.quavafen.colorfulcamera.utils.SpUtil
import com.quavafen.colorfulcamera.utils.ad.CoreProcessVideoAdUtils
import com.quavafen.colorfulcamera.utils.systembar.StatusBarHelp
import com.quavafen.colorfulcamera.view.AiCameraLoadingView
import com.tools.base.ad.AdManager
import com.tools.base.ad.AdState
import com.tools.base.design.ui.SimpleActivityEx
import com.tools.base.ex.gone
import com.tools.base.ex.show
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.obraren.sceneadsdk.csjgame.CSJGameSDK
import com.blankj.utilcode.util.ScreenUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class AiCameraActivity : SimpleActivityEx() {
    private val barHeight: Int by lazy { StatusBarHelp.getStatusBarHeight(this) }
    var ivGirl: ImageView? = null
    var ivMan: ImageView? = null
    var tvSelectGender: TextView? = null
    /**
     * Starts as the intent extra. A gender tap replaces it with MAN_HAIR or GIRL_HAIR, and that
     * new value is then used for the title and URL lookups.
     */
    var type = 0
    var layoutSelectGender: RelativeLayout? = null
    var disposable: Disposable? = null
    var ivBack: ImageView? = null
    var loadView: AiCameraLoadingView? = null

    /**
     * Whichever gender is tapped first sets its flag and blocks the other button. onResume clears
     * both flags, so one pick is allowed per visible session.
     */
    var selectGirl = false
    var selectMan = false
    /**
     * When true, nextTodo skips the video ad entirely and goes straight to processCamera.
     */
    var isReview = true

    companion object {
        const val TYPE = "type"
        const val MAN_HAIR = -100
        const val GIRL_HAIR = -200
        /**
         * Sets how many 200 ms timer ticks the failure path in starAiCamera runs before it closes
         * the page. The value is shared by every instance.
         */
        var DELAY_TIME = 25
    }

    override val layoutId: Int get() = R.layout.activity_ai_camera

    override fun flowOfAppBar() {
        StatusBarUtil.setTranslate(this, false)
    }

    override fun flowOfData() {
        DELAY_TIME = 25 // 每次进来都需要重置一下
        loadView = findViewById(R.id.ai_layout_load)
        tvSelectGender = findViewById(R.id.ai_tv_select_gender)
        layoutSelectGender = findViewById(R.id.ai_layout_select_gender)
        ivBack = findViewById(R.id.ic_iv_back)
        ivGirl = findViewById(R.id.ai_iv_girl)
        ivMan = findViewById(R.id.ai_iv_man)
        // The default 0 is not a key in schemaMap, so unless the intent supplies a known type,
        // processCamera only hides the loader.
        type = intent.getIntExtra(TYPE, 0)
        isReview = ActivityChannelUtil.isReview()
    }

    override fun flowOfSetup() {
        //预加载小程序进程
        CSJGameSDK.preloadProcess()
        SensorDataUtils.trackPageView("功能入口承载页")
        nextTodo()
        ivBack?.setOnClickListener {
            finish()
        }
        // Both buttons follow the same rule. A tap first marks its own gender as selected, then
        // returns early if the other gender was already picked.
        ivGirl?.setOnClickListener {
            selectGirl = true
            // 防止误触
            if (selectMan) {
                return@setOnClickListener
            }
            type = GIRL_HAIR
            schemaMap[type]?.let { it1 -> starAiCamera(it1) }
            SensorDataUtils.trackAppClick("发型二级页面", "女士发型")
        }
        ivMan?.setOnClickListener {
            selectMan = true
            // 防止误触
            if (selectGirl) {
                return@setOnClickListener
            }
            type = MAN_HAIR
            schemaMap[type]?.let { it1 -> starAiCamera(it1) }
            SensorDataUtils.trackAppClick("发型二级页面", "男士发型")
        }
    }


    var videoAdManager: AdManager? = null
    /**
     * Set by showVideoAd. The load callback in preloadVideoAd checks it, so an ad that finishes
     * loading late is still shown.
     */
    var isVideoAdWaitShow = false
    /**
     * Returns false when the stored show time for the current type falls on today's date, which
     * limits the ad to once per type per day.
     */
    private fun isShowVideoAd(): Boolean {
        val timeIfType = CoreProcessVideoAdUtils.getLastVideoShowTimeIfType(this, type)
        val isSameDay = DateUtils.isDaySame(timeIfType, System.currentTimeMillis())
        if (isSameDay) {
            return false
        }
        return true
    }

    private fun nextTodo() {
        // Outside review mode the video ad comes first, once per camera type a day; the camera
        // flow goes on when it is closed or fails.
        if (!isReview && isShowVideoAd()) {
            preloadVideoAd()
            showVideoAd()
        } else {
            processCamera()
        }
    }

    private val screenHeight: Int by lazy {
        ScreenUtils.getScreenHeight()
    }

    private val screenWidth: Int by lazy {
        ScreenUtils.getScreenWidth()
    }

    /**
     * Keys are 1, MAN_HAIR, GIRL_HAIR, 4, 8, 16 and 32. Type 2 has no entry because processCamera
     * sends it to the gender chooser instead.
     */
    private val schemaMap: MutableMap<Int, String> by lazy {
        LinkedHashMap<Int, String>().apply {
            put(
                1,
                "sslocal://microapp?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&start_page=pages%2Findex%2Ftimemachine%3Fpid%3D2%26activity_id%3D100459&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=9984090"
            )
            put(
                MAN_HAIR,
                "sslocal://microapp?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&start_page=pages%2Findex%2Fclassify%3Fpid%3D39%26activity_id%3D100459&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=9984090"
            )
            put(
                GIRL_HAIR,
                "sslocal://microapp?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&start_page=pages%2Findex%2Fclassify%3Fpid%3D18%26activity_id%3D100459&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=9984090"
            )
            put(
                4,
                "sslocal://microapp?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&start_page=pages%2Findex%2Forder_product%2Fskin_report%3Fpid%3D60%26activity_id%3D100459&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=9984090"
            )
            put(
                8,
                "sslocal://microapp?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&start_page=pages%2Findex%2FAi_hair%3Fpid%3D48%26gid%3D511%26classify_pid%3D48%252C49%26id%3D19%26activity_id%3D100459&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=9984090"
            )
            put(
                16,
                "sslocal://microapp?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&start_page=pages%2Findex%2Forder_transfer%2Fone_thousand_years%3Fpid%3D27%26gid%3D58%26activity_id%3D100459&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=9984090"
            )
            put(
                32,
                "sslocal://microapp?version=v2&app_id=YOUR_MICROAPP_ID&scene=131001&version_type=current&start_page=pages%2Findex%2Fimmortal%3Fpid%3D3%26activity_id%3D100459&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=9984090"
            )
        }
    }

    private fun preloadVideoAd() {
        // A new AdManager is built on every call. The ad draws into fl_ad_container, which stays
        // hidden until the ad is shown.
        videoAdManager = AdManager()
        AdWorkerParams().apply {
            bannerContainer = findViewById<FrameLayout>(R.id.fl_ad_container)
        }.let {
            // The callbacks are passed by position. One shows the ad, but only if showVideoAd
            // already asked for it. One moves on to the camera flow. One stores the current time
            // for this type, so isShowVideoAd skips the ad for the rest of the day. Closing the ad
            // also continues to processCamera.
            videoAdManager?.initAdWork(this,
                SceneAdRequest("2187"),
                it,
                {
                    if (isVideoAdWaitShow) {
                        findViewById<FrameLayout>(R.id.fl_ad_container).show()
                        videoAdManager?.show(this)
                    }
                },
                {
                    processCamera()
                },
                {
                    CoreProcessVideoAdUtils.setLastVideoShowTimeIfType(this, type, System.currentTimeMillis())
                },
                onAdClosed = {
                    processCamera()
                },
                isPreload = true
            )
        }
    }


    private fun processCamera() {
        // The loader is hidden here because it only becomes visible again once starAiCamera begins
        // a launch attempt.
        loadView.gone()
        if (type == 2) {
            relayoutSelectGender()
            layoutSelectGender.show()
            SensorDataUtils.trackPageView("发型二级页面")
        } else {
            schemaMap[type]?.let { si ->
                starAiCamera(si)
            }
        }
    }

    //全面屏适配
    private fun relayoutSelectGender() {
        var param = tvSelectGender?.layoutParams as RelativeLayout.LayoutParams
        // Positions are scaled from a 360x780 design. On a 1080x1560 screen, this margin is
        // 100*1560/780 = 200 px, and the widths below are 115*1080/360 = 345 px.
        param.topMargin = 100 * screenHeight / 780
        tvSelectGender?.layoutParams = param

        var paramGirl = ivGirl?.layoutParams as RelativeLayout.LayoutParams
        paramGirl.topMargin = 264 * screenHeight / 780
        paramGirl.width = 115 * screenWidth / 360
        paramGirl.height = 154 * screenHeight / 780
        ivGirl?.layoutParams = paramGirl

        var paramMan = ivMan?.layoutParams as RelativeLayout.LayoutParams
        paramMan.topMargin = 504 * screenHeight / 780
        paramMan.width = 115 * screenWidth / 360
        paramMan.height = 154 * screenHeight / 780
        ivMan?.layoutParams = paramMan

        var paramBack = ivBack?.layoutParams as RelativeLayout.LayoutParams
        // Pushes the back button below the translucent status bar that flowOfAppBar sets up.
        paramBack.topMargin = barHeight
        ivBack?.layoutParams = paramBack
    }

    private fun showVideoAd() {
        // If the ad has loaded, it is shown now. If loading failed, the flow continues. In any
        // other state, the load callback shows the ad later because this flag is set.
        isVideoAdWaitShow = true
        if (videoAdManager?.adState == AdState.LOADED) {
            findViewById<FrameLayout>(R.id.fl_ad_container).show()
            videoAdManager?.show(this)
        } else if (videoAdManager?.adState == AdState.LOAD_FAILED) {
            processCamera()
        }
    }


    private fun starAiCamera(it: String) {
        layoutSelectGender.gone()
        loadView?.setProgress(0)
        loadView.show()
        // 判断appbrand是否准备好
        if (EPManager.appbrandSoReady()) {
            SensorDataUtils.trackFirstStart("进入二级页面")
            SensorDataUtils.trackCSJGame("ready成功")
            SensorDataUtils.trackCSJGame("调用穿山甲接口")
            SensorDataUtils.trackCommonProcess("结束新手流程")
            SpUtil.recordFirstStartApp(false)
            // Wraps the schema URL in a JSON launch command, using the title from cameraNameMap
            // for the current type.
            val url1 =
                "{\"type\":\"csj_game\",\"param\":{\"htmlUrl\":\"$it\",\"start_from\":\"首页\",\"title\":\"${cameraNameMap[type]}\",\"adId\":\"1977\"}}"
            LaunchUtils.launch(this, url1)
            // Stops any progress timer left over from an earlier failed attempt before the
            // activity finishes.
            disposable?.dispose()
            finish()
            return
        } else {
            SensorDataUtils.trackCSJGame("ready失败")
            SensorDataUtils.trackCommonProcess("结束新手流程")
            SpUtil.recordFirstStartApp(false)
            SensorDataUtils.trackAICameraError()
        }
        // Runs after a failed launch: the loader fills and then the page closes.
        disposable = Observable.interval(0, 200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // Each tick sets the progress to it*100/DELAY_TIME. With DELAY_TIME 25, tick 5
                // shows 20% and tick 25 shows 100%. Tick 26 makes the difference negative, so the
                // page closes after about 5.2 s.
                if (DELAY_TIME - it < 0) {
                    disposable?.dispose()
                    finish()
                } else {
                    var time = it * 100 / DELAY_TIME
                    loadView?.setProgress(time.toInt())
                }
            }
    }

    /**
     * Supplies the page title sent in the launch command. It uses the same keys as schemaMap,
     * apart from type 2.
     */
    private val cameraNameMap: MutableMap<Int, String> by lazy {
        LinkedHashMap<Int, String>().apply {
            put(1, "童颜相机")
            put(MAN_HAIR, "换发型(男)")
            put(GIRL_HAIR, "换发型(女)")
            put(4, "AI测肤")
            put(8, "AI造型师")
            put(16, "前世今生")
            put(32, "神仙相机")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposes the timer so its ticks cannot call finish or setProgress on a destroyed
        // activity.
        disposable?.dispose()
        selectGirl = false
        selectMan = false
    }

    override fun onResume() {
        super.onResume()
        // Clearing both flags lets the user pick a gender again after coming back to this page.
        selectGirl = false
        selectMan = false
    }
}
