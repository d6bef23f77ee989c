/*
 * Shows a bottom-anchored feedback dialog where the user can pick one of three ratings and type a
 * suggestion, then submits the combined text. Each rating group has a layout, an icon and a label,
 * each bound to its own Live<Boolean> through bindSelect, so flipping those values updates the
 * views. A click handler clears all nine flags and then sets one group's three flags, so at most
 * one rating is selected at a time. On submit, the chosen label and the typed text are joined and
 * checked, tracked, then sent through HomeModel with success and error callbacks.
 */
package com.quavafen.colorfulcamera.module.home

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.tools.base.live.Live
import com.quavafen.base.thread.ThreadUtils
import com.quavafen.colorfulcamera.R
import com.quavafen.colorfulcamera.ex.toast
import com.quavafen.colorfulcamera.module.main.model.HomeModel
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.tools.base.ex.bindSelect

class AiCameraResponseDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Lazy, so the model is only built the first time the user submits.
     */
    private val homeModel: HomeModel by lazy { HomeModel(context) }

    private var ivClose: ImageView? = null
    private var layoutGood: LinearLayout? = null
    private var ivGood: ImageView? = null
    private var tvGood: TextView? = null
    private var layoutSmile: LinearLayout? = null
    private var ivSmile: ImageView? = null
    private var tvSmile: TextView? = null
    private var layoutBad: LinearLayout? = null
    private var ivBad: ImageView? = null
    private var tvBad: TextView? = null
    private var tvSubmit: TextView? = null
    private var et: EditText? = null

    private val liveLayoutGoodSelect = Live<Boolean>()
    private val liveIvGoodSelect = Live<Boolean>()
    private val liveTvGoodSelect = Live<Boolean>()

    private val liveLayoutSmileSelect = Live<Boolean>()
    private val liveIvSmileSelect = Live<Boolean>()
    private val liveTvSmileSelect = Live<Boolean>()

    private val liveLayoutBadSelect = Live<Boolean>()
    private val liveIvBadSelect = Live<Boolean>()
    private val liveTvBadSelect = Live<Boolean>()
    /**
     * Holds the label of the chosen rating, or empty when none is picked; it is cleared on every
     * show.
     */
    private var selectText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ai_camera_response)
        initLayout()
        binderView()
        layoutGood?.setOnClickListener {
            // Clearing every group first keeps at most one rating selected after the click.
            resetAllState()
            goodSelect()
        }
        layoutBad?.setOnClickListener {
            resetAllState()
            badSelect()
        }
        layoutSmile?.setOnClickListener {
            resetAllState()
            smileSelect()
        }
        tvSubmit?.setOnClickListener {
            submitResponse()
        }
        ivClose?.setOnClickListener {
            SensorDataUtils.trackPopDialog("体验调研弹窗", "关闭", "点击")
            dismiss()
        }
    }

    override fun show() {
        // super.show() comes first because the first show triggers onCreate, which finds et;
        // clearing before that would find it null and leave it unset.
        super.show()
        et?.text?.clear()
        SensorDataUtils.trackPopDialog("体验调研弹窗", "", "展示")
        resetAllState()
        this.selectText = ""
    }

    private fun submitResponse() {
        // The label and typed text are joined with no separator, e.g. a chosen label "Good" plus
        // typed "nice" gives "Goodnice".
        val text = selectText + et?.text.toString()
        // The character check runs before the empty check; text is empty only when no rating is
        // picked and nothing is typed.
        if (containsEmoji(text)) {
            toast("仅支持文字、数字、标点符号")
            return
        }
        if (text.isEmpty()) {
            toast("请输入您的宝贵建议~")
            return
        }
        // Tracking happens before the request, so it is recorded even if the submission later
        // fails.
        trackEvent()
        homeModel.submitResponse(
            text,
            {
                // Both callbacks post to the UI thread before calling toast or dismiss, since
                // those touch the dialog's views.
                ThreadUtils.runInUIThread {
                    toast("提交反馈成功")
                    dismiss()
                }
            },
            {
                ThreadUtils.runInUIThread {
                    toast(it)
                }
            })
    }

    private fun trackEvent() {
        // 输入建议
        val length = et?.text.toString().length
        // Only typed text counts here; a rating alone does not log the suggestion event.
        if (length > 0) {
            SensorDataUtils.trackPopDialog("体验调研弹窗", "输入建议", "点击")
        }
        if (selectText.isNotEmpty()) {
            SensorDataUtils.trackPopDialog("体验调研弹窗", selectText, "点击")
        }
    }

    private fun initLayout() {
        // Without a window there is nothing to style, so layout setup is skipped.
        val dialogWindow = window ?: return
        val lp = dialogWindow.attributes
        lp.gravity = Gravity.BOTTOM
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Full width with wrap-content height and bottom gravity makes the dialog sit like a
        // bottom sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
    }

    private fun binderView() {
        ivClose = findViewById(R.id.iv_close)
        layoutGood = findViewById(R.id.ll_good)
        ivGood = findViewById(R.id.iv_good)
        tvGood = findViewById(R.id.tv_good)

        layoutSmile = findViewById(R.id.ll_smile)
        ivSmile = findViewById(R.id.iv_smile)
        tvSmile = findViewById(R.id.tv_smile)

        layoutBad = findViewById(R.id.layout_bad)
        ivBad = findViewById(R.id.iv_bad)
        tvBad = findViewById(R.id.tv_bad)

        tvSubmit = findViewById(R.id.tv_submit)
        et = findViewById(R.id.et)

        layoutGood?.bindSelect(liveLayoutGoodSelect)
        ivGood?.bindSelect(liveIvGoodSelect)
        tvGood?.bindSelect(liveTvGoodSelect)

        layoutSmile?.bindSelect(liveLayoutSmileSelect)
        ivSmile?.bindSelect(liveIvSmileSelect)
        tvSmile?.bindSelect(liveTvSmileSelect)

        layoutBad?.bindSelect(liveLayoutBadSelect)
        ivBad?.bindSelect(liveIvBadSelect)
        tvBad?.bindSelect(liveTvBadSelect)
    }

    private fun goodSelect() {
        liveLayoutGoodSelect.value = true
        liveIvGoodSelect.value = true
        liveTvGoodSelect.value = true
        // The stored value is the label's visible text, so it is what gets submitted and tracked.
        selectText = tvGood?.text.toString()
    }

    private fun smileSelect() {
        liveLayoutSmileSelect.value = true
        liveIvSmileSelect.value = true
        liveTvSmileSelect.value = true
        selectText = tvSmile?.text.toString()
    }

    private fun badSelect() {
        liveLayoutBadSelect.value = true
        liveIvBadSelect.value = true
        liveTvBadSelect.value = true
        selectText = tvBad?.text.toString()
    }

    private fun resetAllState() {
        liveLayoutGoodSelect.value = false
        liveIvGoodSelect.value = false
        liveTvGoodSelect.value = false

        liveLayoutSmileSelect.value = false
        liveIvSmileSelect.value = false
        liveTvSmileSelect.value = false

        liveLayoutBadSelect.value = false
        liveIvBadSelect.value = false
        liveTvBadSelect.value = false
    }

    /**
     * Returns true at the first character that isEmojiCharacter rejects. For "ok😀", 'o' and 'k'
     * pass, but the emoji's high surrogate 0xD83D falls outside every allowed range, so the result
     * is true.
     */
    fun containsEmoji(source: String): Boolean {
        for (i in source.indices) {
            if (!isEmojiCharacter(source[i])) {
                return true
            }
        }
        return false
    }

    // True for characters that are allowed, i.e. not part of an emoji
    private fun isEmojiCharacter(codePoint: Char): Boolean {
        // Surrogates 0xD800 to 0xDFFF and the values 0xFFFE and 0xFFFF are outside these ranges.
        // Control characters other than NUL, tab, LF and CR are also outside them, so all of these
        // are rejected.
        return codePoint.code == 0x0 || codePoint.code == 0x9 || codePoint.code == 0xA ||
                codePoint.code == 0xD || codePoint in '\u0020'..'\uD7FF' ||
                codePoint in '\uE000'..'\uFFFD' || codePoint.code in 0x10000..0x10FFFF
    }
}
