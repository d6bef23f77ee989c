/*
 * Shows the entry screen for the calculate feature as locked or unlocked, depending on
 * DateUtils.isDaySame applied to the last unlock time from SpUtil and the current time. initView
 * stores that result in isUnlock and restyles the background, button selection, icon and label.
 * The click handler reads the same flag and either opens CalculateActivity, or starts
 * CoreProcessScreenAdLoader and opens UnlockActivity. initView runs again in onStart, so a newly
 * recorded unlock time shows when the fragment becomes visible again.
 */
package com.quavafen.colorfulcamera.module.calculate

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ScreenUtils
import com.quavafen.base.ui.BaseFragment
import com.quavafen.base.utils.DateUtils
import com.quavafen.colorfulcamera.R
import com.quavafen.colorfulcamera.module.calculate.utils.CalculateBgUtils
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.quavafen.colorfulcamera.utils.SpUtil
import com.quavafen.colorfulcamera.utils.ad.CoreProcessScreenAdLoader

/**
 * Each getter calls findViewById on every access; only calculate_tv_start is nullable.
 */
private val CalculateFragment.calculate_ll_start: View get() = findViewById(R.id.calculate_ll_start)
private val CalculateFragment.cl_calculate_bg: View get() = findViewById(R.id.cl_calculate_bg)
private val CalculateFragment.calculate_tv_start: android.widget.TextView? get() = findViewById(R.id.calculate_tv_start)

class CalculateFragment : BaseFragment() {
    // Lazy, so the screen size is read once on first use and kept for the fragment's life.
    private val screenWidth: Int by lazy {
        ScreenUtils.getScreenWidth()
    }

    private val screenHeight: Int by lazy {
        ScreenUtils.getScreenHeight()

    }

    // Written only by initView and read by the click handler, so a click uses the state from the
    // last onStart or onViewCreated.
    private var isUnlock = false

    private fun initListener() {
        calculate_ll_start.setOnClickListener {
            if (isUnlock) {
                startCalculate()
                SensorDataUtils.trackAppClick("测算TAB", "入口页")
            } else {
                CoreProcessScreenAdLoader.get().processStart()
                context?.startActivity(Intent(context, UnlockActivity::class.java))
                SensorDataUtils.trackAppClick("测算TAB", "解锁页")
            }
        }
    }

    private fun initView() {
        isUnlock = isUnlock(SpUtil.getLastUnlockCalculateTime())
        cl_calculate_bg.background =
            BitmapDrawable(if (isUnlock) CalculateBgUtils.getUnlockBgBitmap(context) else CalculateBgUtils.getLockBgBitmap(context))
        calculate_ll_start.isSelected = isUnlock
        // When unlocked, 0 clears the left drawable; only the locked state shows the video icon.
        calculate_tv_start?.setCompoundDrawablesWithIntrinsicBounds(
            if (isUnlock) 0 else R.drawable.ic_calculate_small_video,
            0,
            0,
            0
        )
        calculate_tv_start?.text = if (isUnlock) "开始测试" else "立即解锁"
    }

    // Unlocked only while isDaySame holds for the stored time and now; UnlockActivity stores that
    // time through SpUtil.recordUnlockCalculateTime.
    private fun isUnlock(lastTime: Long): Boolean {
        return DateUtils.isDaySame(lastTime, System.currentTimeMillis())
    }

    private fun resetLayout() {
        // The cast assumes calculate_ll_start's parent is a ConstraintLayout; any other parent
        // throws ClassCastException.
        val lp: ConstraintLayout.LayoutParams =
            calculate_ll_start.layoutParams as ConstraintLayout.LayoutParams
        // Sizes scale with the screen using integer math; on a 1080x1920 screen the width is
        // 1080*236/360 = 708 px and the top margin is 1920*480/640 = 1440 px.
        lp.width = screenWidth * 236 / 360
        lp.topMargin = screenHeight * 480 / 640
        calculate_ll_start.layoutParams = lp
    }

    private fun startCalculate() {
        startActivity(Intent(requireContext(), CalculateActivity::class.java))
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.frag_calculate, container, false)
        return view
    }

    override fun onStart() {
        super.onStart()
        initView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must set isUnlock before the listener first runs; resetLayout needs the
        // inflated view's layoutParams.
        initView()
        initListener()
        resetLayout()
    }

    override fun onBackPressed(): Boolean {
        return false
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
