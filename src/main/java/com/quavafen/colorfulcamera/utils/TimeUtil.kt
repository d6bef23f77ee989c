/*
 * Wraps the millisecond wall clock and tests whether enough time has passed since a stored moment.
 */
package com.quavafen.colorfulcamera.utils

object TimeUtil {

    /**
     * 返回当前系统时间
     */
    val systemTime: Long
        get() = System.currentTimeMillis()

    /**
     * 传入的时间与当前时间对比
     */
    fun currentOverLastTime(lastTime: Long, interval: Long = 5 * 60 * 1000L): Boolean {

        // The default interval, 5*60*1000, is 300000 ms. A lastTime exactly 300000 ms ago gives
        // true because the test is >=.
        return systemTime - lastTime >= interval
    }

}
