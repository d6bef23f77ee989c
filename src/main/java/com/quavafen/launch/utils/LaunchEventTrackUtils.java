/*
 * Logs launch steps and sends them as analytics events. `trackCommonProcess` also reports the
 * whole seconds elapsed since its previous call.
 */
package com.quavafen.launch.utils;

import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.base.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchEventTrackUtils {

    /**
     * Shared by every `trackCommonProcess` call; `trackLaunch` neither reads nor updates it.
     */
    private static long lastTrackTimestamp;

    public static void trackCommonProcess(String name, boolean status) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Zero on the first call. Otherwise integer division truncates, so calls 2500 ms apart
            // give 2.
            long take = lastTrackTimestamp > 0 ? (System.currentTimeMillis() - lastTrackTimestamp)/1000L : 0L;
            lastTrackTimestamp = System.currentTimeMillis();
            jsonObject.put("common_name", name);
            jsonObject.put("common_state", status);
            jsonObject.put("take", take);
            SensorsAnalyticsUtil.trackEvent("common_process", jsonObject);
            LogUtils.d("common_launch_log", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackLaunch(String process, String message) {
        // Logged before building the event, so the log line appears even if the event is not sent.
        LogUtils.d("common_launch_log", process + "：" + message);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("launch_process", process);
            jsonObject.put("launch_message", message);
            SensorsAnalyticsUtil.trackEvent("huyi_common_launch", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
