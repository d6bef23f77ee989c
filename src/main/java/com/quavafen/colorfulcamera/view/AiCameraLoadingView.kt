/*
 * Loading overlay for the AI camera that inflates a layout, finds its progress bar, star text,
 * Lottie ball and AI image, and resizes them from the screen height before adding the layout as
 * its child. Callers then drive it through setProgress.
 */
package com.quavafen.colorfulcamera.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.quavafen.colorfulcamera.R
import com.tools.base.ex.show

class AiCameraLoadingView @JvmOverloads
constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : FrameLayout(context, attrs, defStyleAttr) {
    private val screenHeight: Int by lazy { ScreenUtils.getScreenHeight() }

    private var progressBar: HorizontalProgressBar? = null
    private var tvStar: TextView? = null
    private var lottieBall: LottieAnimationView? = null
    private var aiIv: ImageView? = null

    init {
        // The casts in layoutView require these three views to exist and sit directly in a
        // ConstraintLayout; otherwise construction throws.
        val view = inflate(context, R.layout.layout_ai_camera_loadingview, null)
        progressBar = view.findViewById(R.id.ai_layout_progress)
        tvStar = view.findViewById(R.id.ai_tv_star)
        lottieBall = view.findViewById(R.id.ai_iv_ball)
        aiIv = view.findViewById(R.id.ai_text)
        layoutView()
        addView(view)
    }

    private fun layoutView() {
        (tvStar?.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Sizes are fractions of a 780-unit reference height, multiplied first so integer
            // division keeps precision; on a 1560 px screen the star text sits 1560*540/780 = 1080
            // px down.
            topMargin = screenHeight * 540 / 780
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            tvStar?.layoutParams = this
        }

        (lottieBall?.layoutParams as ConstraintLayout.LayoutParams).apply {
            // On that same 1560 px screen the ball is 450 px tall with a 460 px top margin, and
            // the AI image below gets a 196 px margin and 110 px height.
            height = screenHeight * 225 / 780
            topMargin = screenHeight * 230 / 780
            lottieBall?.layoutParams = this
        }

        (aiIv?.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = screenHeight * 98 / 780
            height = screenHeight * 55 / 780
            aiIv?.layoutParams = this
        }
    }

    fun setProgress(progress: Int) {
        // Calls show() only when the bar isn't VISIBLE, so it runs once instead of on every
        // progress update.
        if (progressBar?.visibility != View.VISIBLE) {
            progressBar.show()
        }
        progressBar?.setProgress(progress)
    }
}
