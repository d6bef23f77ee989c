/*
 * Shows a guide overlay dialog pinned to the top of the screen with a transparent background,
 * holding an animation view and a close icon. onCreate sets the content first, then sizes the
 * window and wires the views, so the views exist before they are looked up. Tapping the animation
 * or touching outside the window reports an event, runs the use callback and dismisses. The close
 * icon runs the close callback instead. Callers pass both callbacks through setBlock; until then,
 * taps only report and dismiss.
 */
package com.quavafen.colorfulcamera.module.home

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatDialog
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.quavafen.colorfulcamera.R
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.quavafen.colorfulcamera.utils.SpUtil

class ChildShadeDialog(context: Context) : AppCompatDialog(context) {
    private var useBlock: ((Int) -> Unit)? = null
    private var closeBlock: ((Int) -> Unit)? = null
    /**
     * Status bar height less 2dp, used as the animation view's top margin; a 72px bar at density 3
     * gives 72 - 6 = 66px.
     */
    private val top by lazy {BarUtils.getStatusBarHeight()- SizeUtils.dp2px(2f)}
    /**
     * Half the screen width plus 20dp; a 1080px screen at density 3 gives 540 + 60 = 600px.
     */
    private val width by lazy { ScreenUtils.getScreenWidth()/2+SizeUtils.dp2px(20f) }
    var layoutChild: LottieAnimationView? = null
    private fun initLayout() {
        window?.run {
            val mParams = attributes
            mParams.gravity = Gravity.TOP
            setBackgroundDrawable(ColorDrawable(0))
            mParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mParams.horizontalMargin = 0f
            attributes = mParams
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.shade_iv_close)?.setOnClickListener {
            SensorDataUtils.trackFirstStart("遮罩关闭")
            closeBlock?.invoke(1)
            dismiss()
        }
        layoutChild = findViewById(R.id.shade_layout_child)
        // The animation view must sit in a RelativeLayout in dialog_child_shade, since its params
        // are cast to that type.
        val param = layoutChild?.layoutParams as RelativeLayout.LayoutParams
        param.topMargin = top
        param.width = width
        layoutChild?.layoutParams = param
        layoutChild?.setOnClickListener {
            SensorDataUtils.trackFirstStart("遮罩点击")
            useBlock?.invoke(1)
            dismiss()
        }
    }


    override fun show() {
        super.show()
        SensorDataUtils.trackFirstStart("遮罩展示")
        SpUtil.recordGuideDialogShowTime()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs inside the first show(), so on that first show the time is recorded here
        // and again in show().
        SpUtil.recordGuideDialogShowTime()
        setContentView(R.layout.dialog_child_shade)
        initLayout()
        initView()
    }

    override fun dismiss() {
        super.dismiss()
    }

    // True when the touch lies outside the decor view, allowing for the window touch slop
    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window!!.decorView
        return (x < -slop) || (y < -slop
                || (x > (decorView.width + slop))
                || (y > (decorView.height + slop)))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only touches that no view consumed reach here; one outside the window counts as a tap on
        // the animation, not as closing.
        if (isOutOfBounds(context, event)) {
            SensorDataUtils.trackFirstStart("遮罩点击")
            useBlock?.invoke(1)
            dismiss()

        }
        // The super call still runs after dismissing, so default dialog touch handling follows.
        return super.onTouchEvent(event)
    }

    fun setBlock(useBlock: (Int) -> Unit, closeBlock: (Int) -> Unit) {
        this.useBlock = useBlock
        this.closeBlock = closeBlock
    }
}
