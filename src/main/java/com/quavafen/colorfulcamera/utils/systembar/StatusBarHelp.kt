package com.quavafen.colorfulcamera.utils.systembar

import android.content.Context

object StatusBarHelp {

    /**
     * The system status bar's height in pixels; 0 when the system gives none.
     */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
