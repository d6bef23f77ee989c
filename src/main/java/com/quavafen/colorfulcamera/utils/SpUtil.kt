/*
 * Persists app flags and timestamps in two stores. SharedPreferenceUtils holds the first-start
 * flag, the unlock and push-open times and the ad times keyed by the caller. The default
 * SharedPreferences of app holds the guide dialog time and the AI camera type and times. Each
 * record method has a getter on the same store under the same key, so a value must be read through
 * its own pair and not through the other store. The getters on the default store return 0 when
 * nothing has been saved.
 */
package com.quavafen.colorfulcamera.utils

import android.preference.PreferenceManager
import com.quavafen.base.utils.SharedPreferenceUtils
import com.quavafen.colorfulcamera.application.app

object SpUtil {
    private const val GUIDE_DIALOG_SHOW_TIME = "GUIDE_DIALOG_SHOW_TIME"
    private const val AI_CAMERA = "AI_CAMERA"

    fun getFirstStartApp(): Boolean {
        // SensorDataUtils reads this flag to tag events as first starts and to decide whether
        // trackFirstStart sends anything.
        return SharedPreferenceUtils.readBoolean("is_first_start_app")
    }

    fun recordFirstStartApp(isFirstStart: Boolean) {
        SharedPreferenceUtils.writeBoolean("is_first_start_app", isFirstStart)
    }

    /**
     * 记录上次展示进程式视频广告时间
     */
    fun setLastProcessVideoAdShowTime(key: String, time: Long) {
        // The key comes from the caller, so each ad placement can keep its own time under its own
        // key.
        SharedPreferenceUtils.writeLong(key, time)
    }

    /**
     * 获取记录的上次展示进程式视频广告时间
     */
    fun getLastProcessVideoAdShowTime(key: String): Long {
        return SharedPreferenceUtils.readLong(key)
    }

    /**
     * 记录上次展示过渡页提示dialog的时间
     */
    fun recordGuideDialogShowTime() {
        // apply writes asynchronously. The value is the current millis from TimeUtil, which fits
        // TimeUtil.currentOverLastTime for interval checks.
        PreferenceManager.getDefaultSharedPreferences(app)
            .edit().putLong(GUIDE_DIALOG_SHOW_TIME, TimeUtil.systemTime).apply()
    }

    /**
     * 获取上次展示过渡页提示dialog的时间
     */
    fun getGuideDialogShowTime(): Long {
        return PreferenceManager.getDefaultSharedPreferences(app)
            .getLong(GUIDE_DIALOG_SHOW_TIME, 0)
    }

    /**
     * 记录计算相关解锁条件的时间
     */
    fun recordUnlockCalculateTime(time: Long) {
        SharedPreferenceUtils.writeLong("KEY_CALCULATE_LAST_UNLOCK_TIME", time)
    }

    /**
     * 获取计算相关解锁条件的时间
     */
    fun getLastUnlockCalculateTime(): Long {
        return SharedPreferenceUtils.readLong("KEY_CALCULATE_LAST_UNLOCK_TIME")
    }

    /**
     * 记录获取aicamera的方式
     */
    fun recordAICameraUseType(type: Int) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putInt(AI_CAMERA, type).apply()
    }

    /**
     * 获取aicamera的方式
     */
    fun getAICameraUseType(): Int {
        return PreferenceManager.getDefaultSharedPreferences(app).getInt(AI_CAMERA, 0)
    }

    /**
     * 记录获取aicamera的时间
     */
    fun recordAICameraUseTime(type: String, time: Long) {
        // type is used directly as the preference key, so each type string holds one timestamp in
        // the same file as AI_CAMERA.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putLong(type, time).apply()
    }

    /**
     * 获取aicamera的时间
     */
    fun getAICameraUseTime(type: String): Long {
        return PreferenceManager.getDefaultSharedPreferences(app).getLong(type, 0)
    }

    /**
     * 获取记录jpush最后一次时间
     */
    fun getJpushOpenAppTime(): Long {
        // This is the same key that recordJpushOpenAppTime writes; trackJiGuangPullupEvent reads
        // it before overwriting it.
        return SharedPreferenceUtils.readLong("KEY_JG_LAST_OPEN_APP_TIME")
    }

    fun recordJpushOpenAppTime(time: Long) {
        SharedPreferenceUtils.writeLong("KEY_JG_LAST_OPEN_APP_TIME", time)
    }

}
