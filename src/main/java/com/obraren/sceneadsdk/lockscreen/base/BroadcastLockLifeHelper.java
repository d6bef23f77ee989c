/*
 * Coordinates lock screens across several installed apps through two broadcasts. bindLockScreen
 * registers a receiver and then announces this package's start. When another app announces, the
 * two lock priorities are compared. A higher-priority sender makes this lock screen yield through
 * onHighPriorityLockStart, and a lower-priority sender is sent a finish notice naming its package.
 * A finish notice naming this package also triggers onHighPriorityLockStart. recycle undoes the
 * registration and must follow a bind.
 */
package com.obraren.sceneadsdk.lockscreen.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 广播监听生命周期
 */
public class BroadcastLockLifeHelper implements ILockLifeHelper {
    /**
     * Created and registered only in bindLockScreen; it stays null if binding stopped at a null
     * context.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private Context mContext;

    public interface ILockScreenLifeConst {
        String ACTION_NOTICE_SELF_START = "com.fafa.action_notice_self_start";
        String ACTION_NOTICE_LOW_PRIORITY_FINISH = "com.fafa.action_notice_low_priority_finish";
        String EXTRA_START_PKGNAME = "extra_start_pkgname";
        String EXTRA_LOW_PRIORITY_PKGNAME = "extra_low_priority_pkgname";
    }

    private ILockScreen mLockScreen;

    @Override
    public void bindLockScreen(ILockScreen lockScreen) {
        mLockScreen = lockScreen;
        mContext = mLockScreen.context();
        // Without a context nothing is registered, and recycle's null checks cover this case.
        if (mContext == null) {
            return;
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ILockScreenLifeConst.ACTION_NOTICE_SELF_START.equals(intent.getAction()) && intent.getExtras() != null) {
                    String pkgName = intent.getStringExtra(ILockScreenLifeConst.EXTRA_START_PKGNAME);
                    // A positive result means the sender outranks this app; this app's own
                    // announcement comes back with the same package, compares as 0, and is
                    // ignored.
                    int comparePriority = LockCompatUtils.compareLockPriority(mContext, pkgName, context.getPackageName());
                    if (comparePriority > 0) {
                        if (mLockScreen != null) {
                            mLockScreen.onHighPriorityLockStart();
                        }
                    } else if (comparePriority < 0) {
                        // The sender is ranked lower, so it is told by package name to close.
                        noticeLowPriorityFinish(pkgName);
                    }
                } else if (ILockScreenLifeConst.ACTION_NOTICE_LOW_PRIORITY_FINISH.equals(intent.getAction()) && intent.getExtras() != null) {
                    String extraPkgName = intent.getStringExtra(ILockScreenLifeConst.EXTRA_LOW_PRIORITY_PKGNAME);
                    // Finish notices are broadcast to every app, so only the one naming this
                    // package is acted on.
                    if (context.getPackageName().equals(extraPkgName)) {
                        if (mLockScreen != null) {
                            mLockScreen.onHighPriorityLockStart();
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ILockScreenLifeConst.ACTION_NOTICE_SELF_START);
        intentFilter.addAction(ILockScreenLifeConst.ACTION_NOTICE_LOW_PRIORITY_FINISH);
        // Packages without a known priority keep the filter's default priority.
        Integer priority = LockCompatUtils.getLockPriority(mContext, mContext.getPackageName());
        if (priority != null) {
            intentFilter.setPriority(priority);
        }
        // Registration comes before the announcement so that replies to it can be received.
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        noticeSelfStart();
    }

    @Override
    public void recycle() {
        // 未成功绑定时没有注册过广播
        if (mContext != null && mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
        mLockScreen = null;
        // Clearing the context also makes a second recycle call skip unregistering and stops later
        // notices from being sent.
        mContext = null;
    }

    /**
     * 通知低优先级应该关闭
     */
    private void noticeLowPriorityFinish(String pkgName) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(ILockScreenLifeConst.ACTION_NOTICE_LOW_PRIORITY_FINISH);
        intent.putExtra(ILockScreenLifeConst.EXTRA_LOW_PRIORITY_PKGNAME, pkgName);
        mContext.sendBroadcast(intent);
    }

    /**
     * 通知自己已经启动
     */
    private void noticeSelfStart() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(ILockScreenLifeConst.ACTION_NOTICE_SELF_START);
        intent.putExtra(ILockScreenLifeConst.EXTRA_START_PKGNAME, mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
