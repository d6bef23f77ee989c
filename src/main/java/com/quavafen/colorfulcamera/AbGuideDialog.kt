/*
 * Two string codes that select the guide dialog A/B variant.
 */
package com.quavafen.colorfulcamera

object AbGuideDialog {

    const val ATest = "1"//原有逻辑不弹窗

    const val BTest = "2"//弹窗，只弹一次
}
