package com.quavafen.base.utils;

import android.util.Log;

import com.quavafen.base.Quavafen;
import com.quavafen.base.QuavafenParams;

/**
 * 日志
 */
public class LogUtils {

    /**
     * Logs under the loggerTag of the app's QuavafenParams.
     */
    public static void d(String msg) {
        QuavafenParams params = Quavafen.getQuavafenParams();
        Log.d(params != null ? params.getLoggerTag() : "Quavafen", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Logger(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
