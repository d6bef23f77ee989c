package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * SDK 日志工具
 * <p>
 * Info, debug and warning lines are written only in debug mode (SceneAdSdk.isDebug()); errors are
 * always written. A null tag becomes "xmscenesdk". The forms with a boolean write only when it is
 * true, so a caller can keep a noisy tag quiet.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "xmscenesdk";

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    public static void logi(String tag, String msg) {
        if (SceneAdSdk.isDebug()) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg, boolean isLog) {
        if (isLog) {
            logi(tag, msg);
        }
    }

    public static void logd(String tag, String msg) {
        if (SceneAdSdk.isDebug()) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg, boolean isLog) {
        if (isLog) {
            logd(tag, msg);
        }
    }

    public static void logw(String tag, String msg) {
        if (SceneAdSdk.isDebug()) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void logw(String tag, String msg, boolean isLog) {
        if (isLog) {
            logw(tag, msg);
        }
    }

    public static void loge(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void loge(String tag, String msg, boolean isLog) {
        if (isLog) {
            loge(tag, msg);
        }
    }

    public static void loge(String tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }
}
