package com.quavafen.colorfulcamera.utils.ad

import android.content.Context
import com.quavafen.colorfulcamera.utils.SpUtil

/**
 * When the video ad before each AI camera type was last shown, kept per type.
 */
object CoreProcessVideoAdUtils {

    private const val KEY_LAST_VIDEO_SHOW_TIME = "KEY_LAST_PROCESS_VIDEO_AD_SHOW_TIME_"

    fun getLastVideoShowTimeIfType(context: Context, type: Int): Long {
        return SpUtil.getLastProcessVideoAdShowTime(KEY_LAST_VIDEO_SHOW_TIME + type)
    }

    fun setLastVideoShowTimeIfType(context: Context, type: Int, time: Long) {
        SpUtil.setLastProcessVideoAdShowTime(KEY_LAST_VIDEO_SHOW_TIME + type, time)
    }
}
