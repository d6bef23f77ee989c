/*
 * Opens a permission's settings page, then polls once a second until that permission reports
 * granted. The constructor builds a main-looper Handler and starts a Timer whose task posts
 * MSG_WHAT_CHECK. Each fix method returns early if its own check already passes; otherwise it
 * stores a type code in mPermissionType and calls startPermissionSettingActivity with the caller's
 * rule. On each tick checkResult asks PermissionHelper.checkPermissionByType about that type, and
 * on a grant it invokes the callback and may relaunch mClass. stopFix cancels the timer, and
 * isInit makes any tick already queued do nothing.
 */
package com.quavafen.wallpaper.autopermission.permissionfix;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavafen.wallpaper.autopermission.guide.TipsTransparentActivity;
import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.utils.FloatWindowsPermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.device.DeviceUtils;
import com.quavafen.wallpaper.autopermission.utils.device.PhoneModelUtils;
import com.quavafen.wallpaper.autopermission.utils.device.VivoHelper;
import com.quavafen.wallpaper.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 1.需要配置PermissionRuleBean rule
 * 2.设置对应类型的权限设置
 * 3.授权成功时，通过 mCallBack.onFixResult(mPermissionType,checkPermission)返回
 */
public class FixPermissionTool {

    private static final int MSG_WHAT_CHECK = 999;
    private Activity  mActivity     = null;
    /**
     * Activity class relaunched through CommonUtils.startActivity, with the type code, once the
     * pending permission is granted.
     */
    private Class     mClass        = null;
    private Timer     mTimer        = null;
    private Handler   mHandler      = null;
    private boolean   isInit        = false;
    /**
     * Shared between the fix methods and the polling handler; 0 means no fix is pending, so
     * checkResult does nothing. A fix method that finds its permission already granted leaves the
     * previous value in place.
     */
    private int       mPermissionType = 0;
    private OnFixResultCallBack mCallBack;

    public FixPermissionTool(Activity mActivity, Class mClass, OnFixResultCallBack mCallBack) {
        this.mActivity = mActivity;
        this.mClass = mClass;
        // The Handler is created before init, which calls initHandler again and gets this same
        // instance back.
        this.mHandler = initHandler();
        this.mCallBack = mCallBack;
        init();
    }

    public void stopFix() {
        cancelTimer();
    }


    /**
     * Types 1 and 11 are the only ones that get the fallback editor path in
     * startPermissionSettingActivity.
     */
    public void fixFloatWindowPermission(PermissionRuleBean rule) {
        if (PermissionHelper.checkFloatWindowPermission(mActivity)) {
            return;
        }
        this.mPermissionType = 1;
        startPermissionSettingActivity(rule);
    }

    public void fixDefauleDialerPackagePermission(PermissionRuleBean rule) {
        if (PermissionHelper.isDefauleDialerPackage(mActivity)) {
            return;
        }
        this.mPermissionType = 101;
        startPermissionSettingActivity(rule);
    }

    public void fixStartBgActivityPermission(PermissionRuleBean rule) {

        if (PermissionHelper.checkStartBgActivityPermission()) {
            return;
        }
        this.mPermissionType = 100;
        startPermissionSettingActivity(rule);
    }

    public void fixShortcutPermission(PermissionRuleBean rule) {
        if (PermissionHelper.hasShortcutPermission()) {
            return;
        }
        this.mPermissionType = 11;
        startPermissionSettingActivity(rule);
    }

    /**
     * Same check as fixShortcutPermission, but it records type 13, so polling and the relaunch use
     * 13.
     */
    public void fixShortcutPermission13(PermissionRuleBean rule) {
        if (PermissionHelper.hasShortcutPermission()) {
            return;
        }
        this.mPermissionType = 13;
        startPermissionSettingActivity(rule);
    }

    public void requestWritePermission(PermissionRuleBean rule) {
        if (PermissionHelper.checkCanWritePermission(mActivity)) {
            return;
        }
        this.mPermissionType = 31;
        startPermissionSettingActivity(rule);
    }

    public void fixAutoStartPermission(PermissionRuleBean rule) {
        if (PermissionHelper.checkAutoStartPermission()) {
            return;
        }
        this.mPermissionType = 3;
        startPermissionSettingActivity(rule);
    }

    public void fixControlLockedScreenPermission(PermissionRuleBean rule) {
        if (PermissionHelper.canControlLockedScreen(mActivity)) {
            return;
        }
        this.mPermissionType = 32;
        startPermissionSettingActivity(rule);
    }

    public void fixAccessibilityServicesPermission(PermissionRuleBean rule) {
        if (PermissionHelper.callCanAccessibilityServices(mActivity) ) {
            return;
        }
        this.mPermissionType = 12;
        startPermissionSettingActivity(rule);
    }

    public void fixGetUsageStatsPermission(PermissionRuleBean rule) {
        if (PermissionHelper.callCanGetUsageStats(mActivity)) {
            return;
        }
        this.mPermissionType = 4;
        startPermissionSettingActivity(rule);
    }

    public void fixNotificationListenersPermission(PermissionRuleBean rule) {
        if (PermissionHelper.isEnabledNotificationListeners(mActivity, "")) {
            return;
        }
        this.mPermissionType = 2;
        startPermissionSettingActivity(rule);
    }

    public void fixNotificationsEnabledPermission(PermissionRuleBean rule) {
        if (PermissionHelper.areNotificationsEnabled(mActivity)) {
            return;
        }
        this.mPermissionType = 10;
        startPermissionSettingActivity(rule);
    }


    /**
     * Does nothing while isInit is true; after cancelTimer it can be called again to start a fresh
     * Timer.
     */
    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        this.mHandler = initHandler();
        this.mTimer = new Timer();
        // The first check runs after one second and then every second. The TimerTask runs on the
        // Timer's own thread, so it only posts a message, and the check itself runs on the main
        // thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_WHAT_CHECK);
            }
        }, 1 * 1000, 1 * 1000);// 1秒扫描一次

    }

    public void cancelTimer(){
        if (!isInit) {
            return;
        }
        // isInit is cleared before cancelling so that MSG_WHAT_CHECK messages already queued are
        // ignored by the handler.
        isInit = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Lazily creates a single Handler bound to the main looper, whatever thread calls it.
     */
    private Handler initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_WHAT_CHECK && isInit) {
                        checkResult();
                    }
                }
            };
        }
        return mHandler;
    }

    private void checkResult() {
        if (mPermissionType == 0) {
            return;
        }
        // The result is compared only with PERMISSION_STATU_GRANT (3); any other status leaves the
        // poll running for the next tick.
        int check = PermissionHelper.checkPermissionByType(mActivity,mPermissionType,3);
        if (check == IConstantCode.PERMISSION_STATU_GRANT) {
            mCallBack.onFixResult(mPermissionType,check);
            // On devices matching this brand-and-ROM-version check, the callback fires but the
            // activity is not relaunched.
            if (DeviceUtils.isVivo() && VivoHelper.isVersionGreatOrEqual3dot1()){
                return;
            }
            CommonUtils.startActivity(mActivity.getApplicationContext(),mClass,mPermissionType);
        }
    }



    private void startPermissionSettingActivity(PermissionRuleBean rule) {

        // When newRequestFloatWindowPermission is true, the tip overlay is shown first with
        // needSwitch true, and the settings page opens 200 ms later. The new Handler() here binds
        // to the calling thread's looper.
        if(newRequestFloatWindowPermission()){
            startFixToastTransparentActivityNeedSwitch(rule);

            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    rule.startActivityByIntentBean(mActivity);
                    if (mPermissionType == 1 || mPermissionType == 11) {
                        if (PhoneModelUtils.isMiuiV8()) {
                            if (FloatWindowsPermissionHelper.isIntentResolverNotFound(mActivity, rule.getIntentBean())) {
                                FloatWindowsPermissionHelper.startMiuiPermissionsEditorActivity(mActivity, rule.getIntentBean());
                            }
                        }
                    }
                }
            },200);

        }else{
            // Otherwise the page opens at once. For types 1 and 11 on one ROM version, an intent
            // that cannot be resolved falls back to that ROM's permission editor, and if that also
            // fails the method returns without showing a tip.
            boolean success = rule.startActivityByIntentBean(mActivity);
            if (mPermissionType == 1 || mPermissionType == 11) {
                if (PhoneModelUtils.isMiuiV8()) {
                    if (FloatWindowsPermissionHelper.isIntentResolverNotFound(mActivity, rule.getIntentBean())) {
                        if (FloatWindowsPermissionHelper.startMiuiPermissionsEditorActivity(mActivity, rule.getIntentBean())) {
                            success = true;
                        } else {
                            return;
                        }
                    }
                }
            }

            // The tip is scheduled only when some activity was started.
            if(success){
                toFixToast(rule);
            }
        }

    }


    /**
     * True only when the overlay permission is missing and the device either matches one of the
     * brand or ROM checks or runs API 24 (N) or later.
     */
    private boolean needRequestFloatWindowPermission() {
        if (DeviceUtils.isOppoBrand() || VivoHelper.isVivoRomVersionGreatOrEqV2_5() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return !FloatWindowsPermissionHelper.hasFloatWindowPermission(mActivity);
        }
        return false;
    }

    /**
     * Brand-limited check that decides whether the tip is shown before the settings page opens.
     */
    private boolean newRequestFloatWindowPermission() {
        if (DeviceUtils.isOppoRomV3() || DeviceUtils.isVivo()) {
            return !PermissionHelper.checkFloatWindowPermission(mActivity);
        }
        return false;
    }

    private void startFixToastTransparentActivity(PermissionRuleBean bean, boolean needSwitch) {
        TipsTransparentActivity.show(mActivity, bean, needSwitch);
    }

    private void startFixToastTransparentActivityNeedSwitch(PermissionRuleBean bean) {
        startFixToastTransparentActivity(bean, true);
    }

    /**
     * After 500 ms it re-evaluates needRequestFloatWindowPermission and shows the tip with
     * needSwitch false only if that still holds.
     */
    private void toFixToast(final PermissionRuleBean bean) {
        mHandler = initHandler();
        mHandler.postDelayed(new Runnable(){

            @Override
            public void run() {
                if(needRequestFloatWindowPermission()){
                    startFixToastTransparentActivity(bean,false);
                }
            }
        }, 500);
    }

    /**
     * Receives the type code and the PERMISSION_STATU_GRANT status each time a poll finds the
     * permission granted.
     */
    public interface OnFixResultCallBack{

        void onFixResult(int mPermissionType,int checkPermission);
    }

}
