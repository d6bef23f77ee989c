package com.obraren.sceneadsdk.lockscreen.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

/**
 * Starts the lock screen while the app is in the background: through a pending intent, which the
 * system lets start an activity, else directly.
 */
public class LockActivityUtils {

    private static final String TAG = "LockActivityUtils";

    /**
     * From the main thread, after the events of the current moment (the unlock).
     */
    public static void startActivityBackstage(Context context, Intent intent) {
        ThreadUtils.runInUIThread(() -> startActivityBackstageNoPost(context, intent));
    }

    public static void startActivityBackstageNoPost(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
        } catch (Exception e) {
            LogUtils.logw(TAG, "pending intent failed, starting directly: " + e);
            context.startActivity(intent);
        }
    }
}
