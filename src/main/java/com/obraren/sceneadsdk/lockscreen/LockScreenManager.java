package com.obraren.sceneadsdk.lockscreen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.obraren.sceneadsdk.lockscreen.listener.IUnLockListener;
import com.obraren.sceneadsdk.lockscreen.utils.LockScreenAdUtil;

/**
 * The lock screen's state in this process: whether it is on display, its show interval, and who
 * hears of a slide unlock (by default the lock-screen statistics).
 */
public class LockScreenManager implements Application.ActivityLifecycleCallbacks {

    private static volatile LockScreenManager sInstance;

    private final Context mContext;
    private final String mLockScreenClass;
    private int mRunningLockScreens;
    private boolean mShowLockWelfareEntrance;
    private final IUnLockListener mUnLockListener;

    private LockScreenManager(Context context) {
        mContext = context.getApplicationContext();
        ResolveInfo lockScreen = mContext.getPackageManager().resolveActivity(DSActivity.generateLockScreenIntent(mContext), 0);
        mLockScreenClass = lockScreen == null ? null : lockScreen.activityInfo.name;
        mUnLockListener = () -> LockerScreenController.getInstance(mContext).uploadLockEvent("滑动解锁", false);
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(this);
        }
    }

    public static LockScreenManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LockScreenManager.class) {
                if (sInstance == null) {
                    sInstance = new LockScreenManager(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isLockScreenRunning() {
        return mRunningLockScreens > 0;
    }

    public void setLockScreenInterval(int lockScreenInterval) {
        LockScreenAdUtil.getIns(mContext).setLockScreenInterval(lockScreenInterval);
    }

    public void setShowLockWelfareEntrance(boolean showLockWelfareEntrance) {
        mShowLockWelfareEntrance = showLockWelfareEntrance;
    }

    public boolean isShowLockWelfareEntrance() {
        return mShowLockWelfareEntrance;
    }

    public IUnLockListener getUnLockListener() {
        return mUnLockListener;
    }

    private boolean isLockScreen(Activity activity) {
        return activity.getClass().getName().equals(mLockScreenClass);
    }

    /**
     * A lock screen shows: the next may come only after the show interval.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isLockScreen(activity)) {
            mRunningLockScreens++;
            LockScreenAdUtil.getIns(mContext).setLastShowLockScreenTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isLockScreen(activity)) {
            mRunningLockScreens--;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
