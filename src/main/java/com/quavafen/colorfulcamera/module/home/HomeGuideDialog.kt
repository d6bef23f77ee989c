/*
 * Shows a home-screen guide popup for one feature type. setType turns a type code into a HomeGuide
 * with a title and an animation path and posts it to liveGuide; the observer registered in
 * onCreate plays that animation and fills the title. The ripple button, the close icon and a touch
 * outside the window report a click through trackClick and pass the current guide to the callbacks
 * given to setBlock, while the unlock text only calls its callback. show records the display time
 * and dismiss stops the animation.
 */
package com.quavafen.colorfulcamera.module.home

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.tools.base.live.Live
import com.quavafen.colorfulcamera.R
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.quavafen.colorfulcamera.utils.SpUtil
import com.quavafen.colorfulcamera.view.RippleButtonView
import com.tools.base.dialog.BaseDialog
import com.tools.base.ex.gone
import com.tools.base.ex.show

/**
 * 首页的 引导Dialog
 */
class HomeGuideDialog(context: Context) : BaseDialog(context){

    /**
     * Current guide, null until setType is called; while it is null, every click handler skips
     * tracking and callbacks.
     */
    private var liveGuide: Live<HomeGuide> = Live()
    private var iv: LottieAnimationView? = null
    private var tvTitle: TextView? = null
    private var buttonRipple: RippleButtonView? = null
    private var tvUnlock: TextView? = null
    private var lottie: LottieAnimationView? = null
    private var ivClose: ImageView? = null

    /**
     * Set together by setBlock; until then they are null and clicks invoke nothing.
     */
    private var unlockBlock : ((HomeGuide) -> Unit)? = null
    private var useBlock : ((HomeGuide) -> Unit)? = null
    private var closeBlock : ((HomeGuide) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_guide)
        iv = findViewById(R.id.home_guide_iv)
        tvTitle = findViewById(R.id.home_guide_tv_title)
        buttonRipple = findViewById(R.id.home_guide_layout_ripple)
        tvUnlock = findViewById(R.id.home_guide_tv_unlock)
        lottie = findViewById(R.id.home_guide_layout_lottie)
        ivClose = findViewById(R.id.home_guide_iv_close)
        // Unlock forwards the guide but leaves the dialog open.
        tvUnlock?.setOnClickListener {
            liveGuide.value?.let { guide ->
                unlockBlock?.invoke(guide)
            }
        }
        // Reports the button's own label as the click description; if the label view is missing,
        // toString on the null text gives "null".
        buttonRipple?.setOnClickListener {
            liveGuide.value?.let { guide ->
                trackClick(guide.type, buttonRipple?.tvBtn?.text.toString())
                useBlock?.invoke(guide)
                dismiss()
            }
        }
        // dismiss sits outside the let, so the close icon still closes the dialog when no guide
        // was set.
        ivClose?.setOnClickListener {
            liveGuide.value?.let { guide ->
                trackClick(guide.type, "关闭")
                closeBlock?.invoke(guide)
            }
            dismiss()
        }

        // Each guide posted to liveGuide restarts the animation and replaces the title.
        liveGuide.observe { guide ->
            iv?.setAnimation(guide.lottiePath)
            iv?.playAnimation()
            tvTitle?.text = guide.title
            // handleGuideData always sets unLock to false, so guides built by setType keep the
            // unlock text visible.
            if (guide.unLock){
                tvUnlock.gone()
            } else {
                tvUnlock.show()
            }

        }
    }

    /**
     * Also sends the display event for each known type, so every setType call counts as one
     * showing. For example, setType(2) gives the hair-style animation path, while setType(3) falls
     * to the else branch and sends no event.
     */
    private fun handleGuideData(guideType:Int): HomeGuide {
        var type: Int = guideType
        var des: String
        var lottiePath: String
        // 按类型显示，未知类型归为 0
        when(type){
            // 童颜相机
            1 -> {
                // Only type 1 also sends a first-start event, and its title is empty.
                SensorDataUtils.trackFirstStart("弹窗展示")
                SensorDataUtils.trackPopDialog("童颜相机引导弹窗", state = "展示")
                des = ""
                lottiePath = "lottie/camera_guide_dialog_child.json"
            }
            // AI测肤
            4 -> {
                SensorDataUtils.trackPopDialog("AI测肤引导弹窗",state = "展示")
                des = "一键造型分析，展现你最初的美"
                lottiePath = "lottie/camera_guide_dialog_skin.json"
            }
            // 换发型
            2 -> {
                SensorDataUtils.trackPopDialog("换发型引导弹窗",state = "展示")
                des = "一键换发型，各色各样随你选"
                lottiePath = "lottie/camera_guide_dialog_hair_style.json"
            }
            // AI造型师
            8 -> {
                SensorDataUtils.trackPopDialog("AI造型师引导弹窗",state = "展示")
                des = "一键造型分析，展现你最初的美"
                lottiePath = "lottie/camera_guide_dialog_ai_style.json"
            }
            // 千年前自己
            16 -> {
                SensorDataUtils.trackPopDialog("千年前自己引导弹窗",state = "展示")
                des = "梦回前世，看看古色古香的自己"
                lottiePath = "lottie/camera_guide_dialog_last_life.json"
            }
            else -> {
                des = ""
                lottiePath = ""
                type = 0
            }
        }
        val bean = HomeGuide()
        bean.title = des
        bean.unLock = false
        bean.type = type
        bean.lottiePath = lottiePath
        return bean
    }
    /**
     * The event coordinates are relative to the window, and slop widens the bounds. With a width
     * of 1000 and a slop of 16, x = 1017 counts as outside but x = -10 does not.
     */
    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop: Int = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window.decorView
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    /**
     * A touch outside is handled like the main button: useBlock runs, then the dialog closes; the
     * event still goes on to the base handler.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isOutOfBounds(context, event)) {
            liveGuide.value?.let { guide ->
                trackClick(guide.type, "点击空白处")
                useBlock?.invoke(guide)
                dismiss()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The dialog closes first, then the animation is stopped so it does not keep running after
     * close.
     */
    override fun dismiss() {
        super.dismiss()
        iv?.pauseAnimation()
        iv?.clearAnimation()
    }

    override fun show() {
        super.show()
        // The show time is recorded only after the dialog has actually been shown.
        SpUtil.recordGuideDialogShowTime()
    }

    /**
     * Maps a guide type to its popup analytics name; type 0 and any other code send nothing.
     */
    private fun trackClick(type:Int, desc:String){
        when(type){
            1 -> {
                when(desc){
                    "点击button"-> {
                        SensorDataUtils.trackFirstStart("点击button")
                    }
                    "关闭" -> {
                        SensorDataUtils.trackFirstStart("关闭弹窗")
                    }
                    "点击空白处" -> SensorDataUtils.trackFirstStart("点击空白处")
                    else ->{
                        SensorDataUtils.trackFirstStart("点击button")
                    }
                }
                SensorDataUtils.trackPopDialog("童颜相机引导弹窗",desc, "点击")
            }
            4 -> {
                SensorDataUtils.trackPopDialog("AI测肤引导弹窗",desc, "点击")
            }
            2 -> {
                SensorDataUtils.trackPopDialog("换发型引导弹窗",desc, "点击")
            }
            8 -> {
                SensorDataUtils.trackPopDialog("AI造型师引导弹窗",desc, "点击")
            }
            16 -> {
                SensorDataUtils.trackPopDialog("千年前自己引导弹窗",desc, "点击")
            }
            else -> {
            }
        }
    }

    fun setType(type:Int){
        liveGuide.value  = handleGuideData(type)
    }

    /**
     * Replaces all three callbacks at once; none can be set alone.
     */
    fun setBlock(unlockBlock : ((HomeGuide) -> Unit), useBlock:((HomeGuide)->Unit), closeBlock: ((HomeGuide) -> Unit)){
        this.unlockBlock = unlockBlock
        this.useBlock = useBlock
        this.closeBlock = closeBlock
    }


}
