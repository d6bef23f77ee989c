package com.quavafen.base.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程切换
 * UI work goes to the main looper; background work to one shared worker thread, started on first
 * use, so its tasks run one after another.
 */
public class ThreadUtils {

    private static final Handler sUIHandler = new Handler(Looper.getMainLooper());
    private static Handler sWorkHandler;

    private static synchronized Handler getWorkHandler() {
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread("quavafen-global-work");
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        return sWorkHandler;
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runInUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sUIHandler.post(runnable);
        }
    }

    public static void runInUIThreadDelay(Runnable runnable, long delayMillis) {
        sUIHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops every pending run of this runnable on the main thread.
     */
    public static void removeFromUIThread(Runnable runnable) {
        sUIHandler.removeCallbacks(runnable);
    }

    public static void runInGlobalWorkThread(Runnable runnable) {
        getWorkHandler().post(runnable);
    }

    public static void runInGlobalWorkThreadDelay(Runnable runnable, long delayMillis) {
        getWorkHandler().postDelayed(runnable, delayMillis);
    }
}
