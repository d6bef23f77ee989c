/*
 * Decides whether a return to the foreground shows the splash ad. leaveApp records the time when a
 * non-ignored activity leaves. For non-ignored activities, backToApp opens LaunchAdActivity if the
 * recorded time is set and more than INTERVAL ago. Activities matched by ignoreActivity neither
 * set the timestamp nor trigger the ad. resetLastLeaveAppTimestamp sets it to 0, which suppresses
 * the ad until leaveApp runs again.
 */
package com.quavafen.colorfulcamera.module.launch;

import android.app.Activity;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fanjun.keeplive.activity.OnePixelActivity;
import com.quavafen.base.utils.LogUtils;
import com.quavafen.colorfulcamera.utils.SensorDataUtils;
import com.quavafen.colorfulcamera.utils.ad.CoreProcessScreenAdLoader;

public class LaunchAdManager {
    private static LaunchAdManager manager;
    /**
     * 10,000 ms.
     */
    private final static int INTERVAL = 1000 * 10;
    /**
     * 0 means no leave has been recorded, and backToApp then shows no ad.
     */
    private long lastLeaveAppTimestamp;

    private LaunchAdManager() {
    }

    public static LaunchAdManager getInstance() {
        if (manager == null) {
            synchronized (LaunchAdManager.class) {
                // A second check under the lock stops two threads that both passed the first check
                // from creating two instances.
                if (manager == null) {
                    manager = new LaunchAdManager();
                }
            }
        }

        return manager;
    }

    private boolean ignoreActivity(Activity activity) {
        // Matches by exact type or by substring of getLocalClassName, so any activity whose local
        // name contains one of these strings is skipped.
        if (activity instanceof OnePixelActivity
                || activity.getLocalClassName().contains("com.test.rommatch.activity")
                || activity.getLocalClassName().contains("com.obraren.xmoss")
                || activity instanceof LaunchActivity
                || activity.getLocalClassName().contains("com.fanjun.keeplive.activity")
                || activity.getLocalClassName().contains("com.obraren.sceneadsdk")
                || activity.getLocalClassName().contains("com.obraren.sceneadsdk")
                || activity.getLocalClassName().contains("com.tt.miniapphost")
                || activity.getLocalClassName().contains("com.abcde.local")
                || activity.getLocalClassName().contains("com.abcde.english")
                || activity.getLocalClassName().contains("com.abcde.something")
                || activity.getLocalClassName().contains("gggg.vvvv.bbbb")
                || activity.getLocalClassName().contains("com.bytedance.sdk")
                || activity.getLocalClassName().contains("com.obraren.sceneadsdk.csjgame.CSJGameLoginActivity")
                || activity.getLocalClassName().contains("com.tt.miniapp")
                || activity.getLocalClassName().contains("net.keep")
        ) {
            LogUtils.e("LaunchAdManager", "忽略外广:" + activity.getClass().getSimpleName());
            return true;
        }
        return false;
    }

    public void backToApp(Activity activity) {
        if (ignoreActivity(activity)) {
            return;
        }
        SensorDataUtils.INSTANCE.trackCSJGame("应用热启动");
        Log.e("LaunchAdManager", "返回前台");
        // Example: leaving at 1,000,000 and returning at 1,012,000 gives 12,000 > 10,000, so the
        // ad shows. Returning at 1,008,000 shows nothing.
        if (lastLeaveAppTimestamp > 0 && System.currentTimeMillis() - lastLeaveAppTimestamp > INTERVAL) {
            Log.e("LaunchAdManager", "离开前台时间大于" + INTERVAL + "ms");
            // Marks the launch ad as not finished before opening LaunchAdActivity.
            CoreProcessScreenAdLoader.get().isLaunchAdFinish(false);
            //展示开屏
            ARouter.getInstance().build("/launch/LaunchAdActivity").navigation();
        } else {
            Log.e("LaunchAdManager", "离开前台时间小于" + INTERVAL + "ms，不显示开屏");
        }
    }

    public void leaveApp(Activity activity) {
        if (ignoreActivity(activity)) {
            return;
        }
        // Overwritten on each leave, so the gap is always measured from the latest one.
        lastLeaveAppTimestamp = System.currentTimeMillis();
        LogUtils.e("LaunchAdManager", "进入后台 开始计时" + lastLeaveAppTimestamp);
    }

    public void resetLastLeaveAppTimestamp() {
        lastLeaveAppTimestamp = 0;
    }
}
