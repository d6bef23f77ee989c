/*
 * Runs a manual permission fix with a time limit. requestPermission arms a two-minute timer on the
 * Handler, and when the timer fires, run calls release, which ends in onFinished. init registers
 * the object with the application for system-dialog-close broadcasts, and onReceive only logs
 * these for the home key and recent apps reasons. onFinished is the single teardown point: it sets
 * the finished flag, drops the pending timer and unregisters the receiver. Only finishManually
 * reports a result (1) to the callback; a timeout finishes without notifying it.
 */
package com.quavafen.wallpaper.autopermission.cmshow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.quavafen.wallpaper.autopermission.AccessibilityClient;
import com.quavafen.wallpaper.utils.IMLog;

/**
 * DESCRIPTION: 手动权限修复
 */
public class PermissionManualFixController extends BroadcastReceiver implements IPermissionController, Runnable {

    /**
     * 120000 ms, or two minutes, used by both requestPermission and resetTimeout.
     */
    private final long mTimeoutMillis = 120000;

    private boolean mFinished = false;

    private Activity mActivity;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this controller; that thread must have one.
     */
    private Handler mHandler = new Handler();

    private AccessibilityClient.OnAccessibilityClientCallback mOnAccessibilityClientCallback;

    /**
     * Extra key and reason values that onReceive compares against the broadcast's reason extra.
     */
    public final String reasonExtraKey = "reason";
    public final String recentAppsReason = "recentapps";
    public final String homeKeyReason = "homekey";

    public final String logTag = "PermissionManualFixController";

    private int mStep = 0;

    private void notifyResult(int nResult) {
        if (mOnAccessibilityClientCallback != null) {
            mOnAccessibilityClientCallback.onFinish(nResult);
        }
    }

    /**
     * 页面超时
     */
    public void resetTimeout(int timeType, boolean isReset) {
        // Restarts the countdown. Removing first keeps a single pending timeout, so the two
        // minutes count from this call. Both parameters are ignored.
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, mTimeoutMillis);
        }
    }

    public PermissionManualFixController() {
    }

    @Override
    public void init(Activity activity) {
        mActivity = activity;
        // Registered on the Application rather than the Activity, so unregistering must also go
        // through the Application.
        mActivity.getApplication().registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }


    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void onFinished() {
        mFinished = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
        }
        try {
            // onFinished can run more than once, for example release followed by onFinished from
            // PermissionFixClientImpl; the second unregister throws and is caught here.
            mActivity.getApplication().unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnAccessibilityClientCallback(AccessibilityClient.OnAccessibilityClientCallback listener) {
        mOnAccessibilityClientCallback = listener;
    }

    public boolean shouldHandle(int timeType) {
        return false;
    }

    public boolean finishManually() {
        // Reports 1 to the callback before tearing down, so the listener sees the result while
        // this controller is still registered.
        notifyResult(1);
        onFinished();

        IMLog.d(logTag, "---- manuallyFixFinish");
        new Handler().post(new Runnable() {
            @Override
            public void run() {
            }
        });

        return false;
    }

    @Override
    public void requestPermission() {
        if (mHandler != null) {
            // An earlier post is not removed, so calling this twice leaves two pending timeouts,
            // and the first one to fire finishes the controller.
            mHandler.postDelayed(this, mTimeoutMillis);
        }
    }

    @Override
    public void release() {
        onFinished();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(reasonExtraKey);
            if (reason != null) {
                // Only logs; neither reason changes state or ends the fix.
                if (reason.equals(homeKeyReason)) {
                    IMLog.d("Receive", "----------------- home");

                } else if (reason.equals(recentAppsReason)) {
                    IMLog.d("Receive", "----------------- back");
                }
            }
        }
    }

    @Override
    public void run() {
        // Timeout path: tears down without calling notifyResult.
        release();
    }
}
