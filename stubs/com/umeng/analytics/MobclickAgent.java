/** Stand-in for the Umeng analytics SDK (not used from Maven): page and session events are logged and kept in memory; nothing is sent. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /** Each call as "method argument", for example "onPageStart Home", oldest first. */
    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    public static List<String> getEvents() {
        return EVENTS;
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getName());
    }

    public static void onPageStart(String pageName) {
        record("onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        record("onPageEnd " + pageName);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess " + context.getPackageName());
    }

    private static void record(String event) {
        EVENTS.add(event);
        Log.d(TAG, event);
    }
}
