package com.quavafen.base.sensors_analytics;

import android.app.Application;

import com.quavafen.base.Quavafen;
import com.quavafen.base.QuavafenParams;
import com.quavafen.base.utils.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策统计
 * Every event goes to the Sensors SDK with the user's login state added as "is_login".
 */
public class SensorsAnalyticsUtil {

    private static final String TAG = "SensorsAnalyticsUtil";

    private static boolean sEnableLog;
    private static boolean sIsLogin;

    /**
     * @param isDebug   reports to the params' test analytics server instead of the normal one
     * @param enableLog logs every tracked event
     */
    public static void initSensorData(Application application, boolean isDebug, boolean enableLog) {
        sEnableLog = enableLog;
        QuavafenParams params = Quavafen.getQuavafenParams();
        LogUtils.d(TAG, "init " + application.getPackageName() + " server "
                + (isDebug ? params.getSaServerUrlTest() : params.getSaServerUrl()));
    }

    public static void setLogin(boolean isLogin) {
        sIsLogin = isLogin;
    }

    /**
     * properties may be null.
     */
    public static void trackEvent(String event, JSONObject properties) {
        JSONObject eventProperties = properties == null ? new JSONObject() : properties;
        try {
            eventProperties.put("is_login", sIsLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(event, eventProperties);
        if (sEnableLog) {
            LogUtils.d(TAG, event + " " + eventProperties);
        }
    }

    /**
     * 极光拉活事件 jiguang_pullup_sdk
     */
    public static void trackJiGuang(String sdkState, String liveState, int wakeType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("sdk_state", sdkState);
            properties.put("live_state", liveState);
            properties.put("wake_type", wakeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("jiguang_pullup_sdk", properties);
    }
}
