/** Stand-in for the AppLog SDK (not served): events are logged and kept in memory; nothing is sent. */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    private static final String TAG = "AppLog";

    /** Each event name with its parameters, oldest first. */
    private static final List<Pair<String, JSONObject>> EVENTS = new CopyOnWriteArrayList<>();

    private static InitConfig sConfig;

    public static void init(Context context, InitConfig config) {
        sConfig = config;
        log("init appId=" + config.getAppId() + " channel=" + config.getChannel());
    }

    public static void onEventV3(String event, JSONObject params) {
        EVENTS.add(new Pair<>(event, params));
        log("onEventV3 " + event + " " + params);
    }

    public static List<Pair<String, JSONObject>> getEvents() {
        return EVENTS;
    }

    private static void log(String message) {
        Log.d(TAG, message);
        if (sConfig != null && sConfig.getLogger() != null) {
            sConfig.getLogger().log(message, null);
        }
    }
}
