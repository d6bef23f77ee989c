package com.quavafen.colorfulcamera.ex

import com.blankj.utilcode.util.ToastUtils

/**
 * Short toast, callable without a receiver from activities, fragments and dialogs.
 */
fun toast(msg: String?) {
    ToastUtils.showShort(msg)
}
