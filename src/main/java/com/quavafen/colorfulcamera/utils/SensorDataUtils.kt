/*
 * Builds Sensors Data analytics events. Each public track method fills a JSONObject under fixed
 * property keys and passes it, with an event name, to trackEvent, which sends it through the SDK's
 * shared instance. Several methods read SpUtil.getFirstStartApp to tag an event as a first start
 * with 是 or 否, and trackFirstStart sends nothing unless that flag is set. trackJiGuangPullupEvent
 * also reads and rewrites the last push-open time in SpUtil, so each call changes the result of
 * the next one. A JSONException from put is caught and printed, and the event is still sent with
 * whatever keys were added before the failure.
 */
package com.quavafen.colorfulcamera.utils

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.quavafen.base.utils.DateUtils
import com.quavafen.launch.utils.LaunchEventTrackUtils
import com.tools.base.ex.isNull
import org.json.JSONException
import org.json.JSONObject

object SensorDataUtils {
    /**
     * 神策的埋点
     */

    /** 埋点时间戳 */
    private var lastTrackTimestamp = 0L

    /**
     * 神策的事件
     */
    private fun trackEvent(event: String, jsonObject: JSONObject?) {


        // An empty event name drops the call silently. The JSON content is not checked at all.
        if (event.length == 0) {
            return
        }

        // When isNull reports the object as null, the event is sent with no properties; otherwise
        // the properties are attached.
        if (jsonObject.isNull()) {
            SensorsDataAPI.sharedInstance().track(event)
        } else {
            SensorsDataAPI.sharedInstance().track(event, jsonObject)
        }
    }

    /**
     * 无法使用AI功能埋点。StartAICameraError
     */
    fun trackAICameraError() {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("activity_state", "startAICamera")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        trackEvent("StartAICameraError", jsonObject)
    }

    /**
     * 广告用時神策。 请求和展示成功显示的时间
     *
     * @param adId
     * @param adState
     */
    fun trackAdTime(adState: String, adId: String, failReason: String = "") {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("ad_procession", adState)
            // ad_time is the millisecond wall-clock time at this call. fail_reason defaults to "",
            // so success events carry an empty reason.
            jsonObject.put("ad_time", TimeUtil.systemTime)
            jsonObject.put("ad_placement", adId)
            jsonObject.put("fail_reason", failReason)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        trackEvent("AdTime", jsonObject)
    }

    /**
     * 内部点击埋点
     *
     * @param pageTitle   当前页面title
     * @param module      点击ID
     * @param id
     */
    fun trackAppClick(pageTitle: String, module: String = "", id: String = "") {
        // Both pageTitle and module must be non-empty, so a call that relies on module's default
        // "" sends nothing.
        if (pageTitle.length == 0 || module.length == 0) {
            return
        }

        val jsonObject = JSONObject()

        try {
            jsonObject.put("page_title", pageTitle)
            jsonObject.put("ck_module", module)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        trackEvent("AppClick", jsonObject)
    }

    /**
     * 穿山甲游戏
     * @param state
     */
    fun trackCSJGame(state: String) {
        val jsonObject = JSONObject()

        try {
            // is_firstprocession is 是 or 否, taken from the stored first-start flag at the time of
            // this call.
            var isFirstProcession = if (SpUtil.getFirstStartApp()) "是" else "否"
            jsonObject.put("activity_state", state)
            jsonObject.put("is_firstprocession", isFirstProcession)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        trackEvent("CSJGame", jsonObject)
    }

    /**
     * tabBar点击埋点
     * @param tabName tab名称
     */
    fun trackClickTab(tabName: String) {
        // An empty tab name sends nothing.
        if (tabName.length == 0) {
            return
        }

        val jsonObject = JSONObject()

        try {
            jsonObject.put("ck_name", tabName)    //点击控件名称
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        trackEvent("CkTab", jsonObject)
    }

    fun trackCommonProcess(name: String, state: Boolean = false) {
        // No JSON is built here; the name and state (default false) go straight to
        // LaunchEventTrackUtils.
        LaunchEventTrackUtils.trackCommonProcess(name, state)
    }

    /**
     * 审核模式
     * @param state 审核状态
     */
    fun trackExamineMode(state: String) {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("examine_state", state)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        trackEvent("ExamineMode", jsonObject)
    }

    /**
     * 首次打开时展示点击
     * @param activityState
     */
    fun trackFirstStart(activityState: String) {
        // This returns unless the stored first-start flag is true, so once
        // recordFirstStartApp(false) has been saved, every later call does nothing.
        if (!SpUtil.getFirstStartApp()) {
            return
        }

        val json = JSONObject()
        try {
            json.put("activity_state", activityState)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        trackEvent("FirstStart", json)
    }

    /**
     * 极光接受消息
     *
     * @param sdk_state
     */
    fun trackJiGuangPullupEvent(
        sdk_state: String,
        live_state: String = "",
        broadcast_state: String = ""
    ) {
        val jsonObject = JSONObject()
        val currentTime = System.currentTimeMillis()
        // The previous open time must be read before the current time is stored below. Reversing
        // the two steps would always compare a time with itself and report the same day.
        val jiguangOpenAppTime = SpUtil.getJpushOpenAppTime()
        val isSameDay = DateUtils.isDaySame(currentTime, jiguangOpenAppTime)
        // Storing now means a second call on the same day sends jg_is_first_open false, while the
        // first call on a new day sends true.
        SpUtil.recordJpushOpenAppTime(currentTime)

        try {
            jsonObject.put("sdk_state", sdk_state)
            jsonObject.put("live_state", live_state)
            // Set to true when the previously recorded open did not fall on the same day as this one.
            jsonObject.put("jg_is_first_open", !isSameDay)
            jsonObject.put("broadcast_state", broadcast_state)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        trackEvent("jiguang_pullup_sdk", jsonObject)
    }

    /**
     * 进入app事件
     * @param pageTitle 当前页面名称
     * @param firstStart 是否首次启动app
     * @param pageSource 跳转来源
     */
    fun trackPageView(
        pageTitle: String,
        firstStart: Boolean = SpUtil.getFirstStartApp(),
        event: String = "PageView",
        pageSource: String = ""
    ) {
        // The default for firstStart is read from SpUtil at each call, and event defaults to
        // PageView, so other page events can be sent with the same three properties.
        val json = JSONObject()
        try {
            json.put("page_title", pageTitle)
            json.put("is_firststart", if (firstStart) "是" else "否")
            json.put("page_source", pageSource)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        trackEvent(event, json)
    }


    /**
     * app授权弹窗行为
     * @param type 权限类型
     * @param state 授权状态
     */
    fun trackPermissionAuthority(type: String, state: String) {
        val json = JSONObject()
        try {
            json.put("authority_type", type)
            json.put("authority_state", state)
            // authority_way is always the same fixed value; Permission calls this method once for
            // each permission result.
            json.put("authority_way", "单权限手动授权")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        trackEvent("PermissionAuthority", json)
    }

    /**
     * 弹窗内容行为
     * @param title 弹框标题
     * @param click 点击按钮
     * @param state 按钮状态
     */
    fun trackPopDialog(title: String = "", click: String = "", state: String = "") {
        // Unlike trackAppClick, empty values are still sent, so any subset of title, click and
        // state may be given.
        val json = JSONObject()
        try {
            json.put("pop_title", title)
            json.put("pop_click", click)
            json.put("pop_state", state)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        trackEvent("PopSummary", json)
    }

    /**
     * 退出App行为
     * @param type 退出方式
     * @param page 退出页面
     */
    fun trackQuitApp(type: String, page: String) {
        val json = JSONObject()
        try {
            json.put("quit_type", type)
            json.put("quit_page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        trackEvent("QuitApp", json)
    }

    /**
     * 设置壁纸埋点
     * @param state 是否设置成功
     * @param source 来源活动
     */
    fun trackWallpaper(state: String, source: String) {
        // The first-start flag is read before the JSON is built, and it is sent as is_firststart
        // together with setup_state and launch_source.
        val isFirstStart = if (SpUtil.getFirstStartApp()) "是" else "否"
        val jsonObject = JSONObject()
        try {
            jsonObject.put("is_firststart", isFirstStart)
            jsonObject.put("setup_state", state)
            jsonObject.put("launch_source", source)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        trackEvent("SetWallPaper", jsonObject)
    }
}
