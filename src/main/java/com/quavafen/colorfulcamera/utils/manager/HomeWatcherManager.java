/*
 * Detects the Home key by listening for the system broadcast that closes system dialogs and
 * checking its "reason" extra. One shared instance, created lazily with double-checked locking,
 * holds the application context and registers its receiver once, on the first startWatch call.
 * stopWatch only sets a flag, so broadcasts keep arriving but the quit tracking is skipped. For a
 * home-key reason the receiver posts a runnable to the UI thread. That runnable tracks a quit for
 * the top activity when watching is on, then posts a HomeKeyEvent on the default EventBus whether
 * or not watching is on.
 */
package com.quavafen.colorfulcamera.utils.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.ActivityUtils;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.base.utils.LogUtils;
import com.quavafen.colorfulcamera.utils.SensorDataUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听Home键
 */
public class HomeWatcherManager {
    private Context mContext;
    private IntentFilter mFilter;
    private InnerRecevier mRecevier;

    /**
     * Volatile so that, with the double-checked lock in getIns, another thread never sees a
     * half-built instance.
     */
    private static volatile HomeWatcherManager sIns;
    /**
     * Posted to the UI thread by the receiver, so tracking and the EventBus post happen on the
     * main thread.
     */
    private Runnable mHomeKeyRunnable = new Runnable() {

        @Override
        public void run() {
            if (mContext == null) {
                return;
            }
            handleHomeKey();
            EventBus.getDefault().post(new HomeKeyEvent());
        }
    };

    /**
     * Starts true so nothing is tracked until startWatch runs; the receiver's registration is
     * separate from this flag.
     */
    private boolean mIsStopWatch = true;

    public HomeWatcherManager(Context context) {
        // The application context is kept, so the long-lived singleton holds no activity.
        mContext = context.getApplicationContext();
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * The context is used only by the call that creates the instance; later calls return the
     * existing one and ignore their argument.
     */
    public static HomeWatcherManager getIns(Context context) {
        if (sIns == null) {
            synchronized (HomeWatcherManager.class) {
                if (sIns == null) {
                    sIns = new HomeWatcherManager(context);
                }
            }
        }
        return sIns;
    }

    private void handleHomeKey() {
        if (mIsStopWatch) {
            return;
        }

        // The top activity's local class name is sent as the page the user quit from; with no
        // activity nothing is tracked.
        Activity curActivity = ActivityUtils.getTopActivity();
        if (curActivity != null) {
            // 打点：统计退出应用
            SensorDataUtils.INSTANCE.trackQuitApp("Home键", curActivity.getLocalClassName());
        }
    }

    public void startWatch() {
        // Registers the receiver at most once; later calls only clear the stop flag.
        if (mRecevier == null) {
            mRecevier = new InnerRecevier();
            mContext.registerReceiver(mRecevier, mFilter);
        }
        mIsStopWatch = false;
    }

    public void stopWatch() {
        mIsStopWatch = true;
    }

    /**
     * Declared as an inner class so it can reach the enclosing manager's mHomeKeyRunnable.
     */
    public class InnerRecevier extends BroadcastReceiver {

        public final String reasonKey = "reason";
        public final String globalActionsValue = "globalactions";
        public final String recentAppsValue = "recentapps";
        public final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    LogUtils.Logger("HomeWatcher","监听关闭 " + reason);
                    // Only the "homekey" reason triggers work; other reasons are logged and then
                    // dropped.
                    if (reason.equals(homeKeyValue)) {
                        ThreadUtils.runInUIThread(mHomeKeyRunnable);

                    } else if (reason.equals(recentAppsValue)) {
                    }
                }
            }
        }
    }

}
