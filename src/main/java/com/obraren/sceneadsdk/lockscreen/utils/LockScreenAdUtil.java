package com.obraren.sceneadsdk.lockscreen.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.lockscreen.DSActivity;
import com.obraren.sceneadsdk.lockscreen.LockScreenManager;
import com.obraren.sceneadsdk.lockscreen.LockerScreenController;
import com.obraren.sceneadsdk.lockscreen.setting.data.LockScreenPreferenceController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Singleton that watches screen-on and unlock broadcasts and decides whether to launch the lock
 * screen activity. The host flag, a running lock screen, the show interval, the first-launch
 * protection window and isLockScreenEnable must all allow it.
 */
public class LockScreenAdUtil {
    private Context mContext;
    public static final String TAG = "LockScreenAdUtil";

    private static volatile LockScreenAdUtil sIns;

    private BroadcastReceiver mScreenReceiver;
    private BroadcastReceiver mSettingReceiver;
    private boolean mNeedShowLockWelfareEntrance;
    private SharePrefenceUtils mSharePrefenceUtils;

    private boolean mHasUploadReceiveStatis = false;

    private boolean mNeedLockerScreen;

    /**
     * 记录上次锁屏出现的时间
     */
    private long mLastShowLockScreenTime;

    /**
     * 锁屏出现间隔的时间
     */
    private int mLockScreenInterval = 300000;

    /**
     * 开屏保护时间
     */
    private int mLockScreenProtectInterval = 180000;

    private long appFirstLaunchTime;

    private boolean mLockScreenEnable = false;

    private boolean mDisableThisTime;

    /**
     * Double-checked locking relies on sIns being volatile. Only the first caller's context is
     * used; contexts passed later are ignored.
     */
    public static LockScreenAdUtil getIns(Context context) {
        if (sIns == null) {
            synchronized (LockScreenAdUtil.class){
                if (sIns == null) {
                    sIns = new LockScreenAdUtil(context);
                }
            }
        }
        return sIns;
    }

    private LockScreenAdUtil(Context context) {
        // The application context keeps this long-lived singleton from holding an Activity.
        this.mContext = context.getApplicationContext();

        createSharePreference();

        int appVersionIntervalfinal = mSharePrefenceUtils.getInt("adSdkLockAdInterval");

        // A stored interval of zero or less falls back to 300000 ms, which is five minutes.
        mLockScreenInterval = appVersionIntervalfinal > 0 ? appVersionIntervalfinal : 300000;

        mNeedLockerScreen = mSharePrefenceUtils.getBoolean("adSdkCanShowLockScreen");
        // Defaults to true when the key is absent. It is pushed to LockScreenManager only here, at
        // construction.
        mNeedShowLockWelfareEntrance = mSharePrefenceUtils.getBoolean("adSdkShowLockWelfareEntrance", true);
        LockScreenManager.getInstance(context).setShowLockWelfareEntrance(mNeedShowLockWelfareEntrance);

        clearDisableTimeState();
    }

    private void clearDisableTimeState() {
        if (mDisableThisTime) {
            LogUtils.logw(TAG, "清除上次忽略展示锁屏的设置");
        }
        mDisableThisTime = false;
    }

    private void createSharePreference() {
        if (mContext != null && mSharePrefenceUtils == null) {
            mSharePrefenceUtils = new SharePrefenceUtils(mContext, "scenesdkother");
        }
    }

    /**
     * Each receiver is nulled after unregistering, so a second call does nothing and the register
     * methods can register again.
     */
    public static synchronized void unRegisterReceiver() {
        if (sIns != null && sIns.mContext != null) {
            if (sIns.mScreenReceiver != null) {
                sIns.mContext.unregisterReceiver(sIns.mScreenReceiver);
                sIns.mScreenReceiver = null;
            }
            if (sIns.mSettingReceiver != null) {
                sIns.mContext.unregisterReceiver(sIns.mSettingReceiver);
                sIns.mSettingReceiver = null;
            }
        }
    }

    public void setLockScreenEnable(boolean lockScreenEnable) {
        mLockScreenEnable = lockScreenEnable;
    }

    /**
     * The checks run in order: user setting, locally set off, the enable flag, then the one-shot
     * skip. The skip is consumed only when every earlier check passes, so a skip set while the
     * screen is disabled waits for the next qualifying event.
     */
    private boolean isLockScreenEnable() {
        // 1. 检查锁屏是否打开(设置界面中是否是开启状态)
        LockScreenPreferenceController preferenceController = LockScreenPreferenceController.getInstance(mContext);
        // 在设置界面手动打开了
        if (!preferenceController.shownChargeScreen()) {
            LogUtils.logw(TAG, "用户在锁屏设置界面 设置了关闭");
            return false;
        }
        // 2. 检查云端下发是否已经打开、初始化代码中是否打开了
        SharePrefenceUtils sp = new SharePrefenceUtils(mContext.getApplicationContext(), "scenesdkother");
        // An absent key reads as false here, while init() reads the same key as true.
        boolean lockScreenEnable = sp.getBoolean("adSdkCanShowLockScreen", false);

        // 如果锁屏是主动设置关闭，设置则为准
        if (sp.getBoolean("key_can_show_lock_screen_set_by_local", false)
                && !lockScreenEnable) {
            LogUtils.logw(TAG, "初始化时代码中设置了关闭");
            return false;
        }
        if (!mLockScreenEnable) {
            LogUtils.logw(TAG, "远程服务器下发了 关闭");
            return false;
        }

        if (mDisableThisTime) {
            LogUtils.logw(TAG, "设置单次忽略弹出锁屏的开关，本次跳过锁屏");
            clearDisableTimeState();
            return false;
        }
        return true;
    }

    /**
     * 如果这次不想显示锁屏, 但下次还想显示，请设置这个
     */
    public void setDisableScreenLockNextTime() {
        mDisableThisTime = true;
    }

    /**
     * Receivers are registered only when the key is true or absent. appFirstLaunchTime stays 0
     * until this runs, so the protection window counts as already passed.
     */
    public synchronized void init() {
        SharePrefenceUtils sp = new SharePrefenceUtils(mContext, "scenesdkother");
        boolean canshownlockscreen = sp.getBoolean("adSdkCanShowLockScreen", true);
        if (canshownlockscreen) {

            registerLockScreenReceiver();

            registerSettingReceiver();
        }

        appFirstLaunchTime = AppUtils.getAppFirstLaunchTime(mContext);
    }

    /**
     * 广告代码中控制是否打开
     *
     * @param mNeedLockerScreen
     */
    public void setNeedLockerScreen(boolean mNeedLockerScreen) {
        this.mNeedLockerScreen = mNeedLockerScreen;

        // Registers only in the main process. Passing false leaves the receivers registered;
        // checkLock then stops at the mNeedLockerScreen check.
        if (mNeedLockerScreen && SceneAdSdk.isMainProcess(mContext)) {
            registerLockScreenReceiver();

            registerSettingReceiver();
        }
        LogUtils.logi(TAG, "宿主app设置要不要锁屏 mNeedLockerScreen " + mNeedLockerScreen);
    }

    private void registerLockScreenReceiver() {
        // This guard makes registration idempotent, since both init() and setNeedLockerScreen call
        // it.
        if (mScreenReceiver != null) {
            return;
        }
        mScreenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.setPriority(Integer.MAX_VALUE);
        // SCREEN_ON and SCREEN_OFF reach only receivers registered at runtime, so this
        // registration cannot move to the manifest.
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    private void registerSettingReceiver() {
        if (mSettingReceiver != null) {
            return;
        }
        mSettingReceiver = new SettingsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.lock_screen_setting_change");
        filter.addAction("action.need_show_lockscreen_setting");
        filter.addAction("action.lockscreen_interval_setting_change");
        filter.addCategory(mContext.getPackageName());
        mContext.registerReceiver(mSettingReceiver, filter);
    }

    /**
     * This receiver only logs; it changes no state.
     */
    public final class SettingsReceiver extends BroadcastReceiver {
        private SettingsReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("action.lock_screen_setting_change")) {
                LogUtils.logi(TAG, "showChargeScreen : " + intent.getBooleanExtra("charge_screen_shown", true));
            } else if (action.equals("action.need_show_lockscreen_setting")) {

            } else if (action.equals("action.lockscreen_interval_setting_change")) {
                LogUtils.logi(TAG, "锁屏的出现时间间隔发生了变化 mLockScreenInterval " + mLockScreenInterval + " ,开关: " + mLockScreenEnable);
            }
        }
    }

    public final class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {}

        private void dispatchAction(String action) {
            checkLock(action);
        }


        private boolean isHaveKeyGuardLockScreen(Context context) {
            KeyguardManager km = null;
            if (Build.VERSION.SDK_INT >= 16) {
                km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                return km.inKeyguardRestrictedInputMode();
            }
            try {
                Class<?> lockPatternClass = Class.forName("com.android.internal.widget.LockPatternUtils");
                Constructor<?> constructor = lockPatternClass.getConstructor(Context.class);
                constructor.setAccessible(true);
                Object lockPatternUtils = constructor.newInstance(context);
                Method method = lockPatternClass.getMethod("isSecure");
                return (Boolean) method.invoke(lockPatternUtils);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onReceive(Context context, final Intent intent) {

            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
            } else if (TextUtils.equals(Intent.ACTION_USER_PRESENT, action)) {
                LogUtils.logi(TAG, "解锁 ACTION_USER_PRESENT");
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // Reset on screen-off so the next screen-on or unlock uploads the receive event
                // again.
                mHasUploadReceiveStatis = false;
            }
            // The decision and the activity launch run on the worker thread, keeping onReceive
            // short.
            ThreadUtils.runInGlobalWorkThread(() -> dispatchAction(action));
        }

    }

    private void checkLock(String action) {
        if (!(TextUtils.equals(action, Intent.ACTION_SCREEN_ON) ||
                TextUtils.equals(action, Intent.ACTION_USER_PRESENT))) {
            return;
        }
        if (mContext == null) {
            return;
        }
        // Uploads at most once per screen-off cycle, even when screen-on and unlock both arrive.
        // It runs before the host check, so events count even when the lock screen is off.
        if (!mHasUploadReceiveStatis) {
            mHasUploadReceiveStatis = true;
            LockerScreenController.getInstance(mContext).uploadLockEvent("收到系统广播", false);
        }

        // 宿主设置了不显示
        if (!mNeedLockerScreen) {
            LogUtils.logi("LockScreenAdUtil", "宿主app设置了不打开");
            return;
        }

        if (LockScreenManager.getInstance(mContext).isLockScreenRunning()) {
            LogUtils.logi(TAG, "锁屏已存在");
            return;
        }

        boolean shown = LockScreenPreferenceController.getInstance(mContext).shownChargeScreen();
        // Saved on every event that gets past the running check, before the time gates.
        LockScreenPreferenceController.getInstance(mContext).saveSelfLockScreenOpenToSDCard(shown);
        LogUtils.logi(TAG, "锁屏设置开： " + shown);

        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.logi(TAG, "当前时间戳： " + currentTimeMillis);

        // 距离上次锁屏出现的时间差
        long timeReachLast = currentTimeMillis - mLastShowLockScreenTime;
        LogUtils.logi(TAG, "距离上次锁屏出现的时间差： " + timeReachLast);

        // 锁屏出现的时间
        LogUtils.logi(TAG, "当前锁屏出现的时间间隔： " + mLockScreenInterval);
        // The comparison is strict. With an interval of 300000, an event 200000 or exactly 300000
        // ms after the last show is skipped.
        boolean timeReach = timeReachLast > mLockScreenInterval;
        // With 180000 ms, an event exactly 180000 ms after first launch is still inside the
        // protection window.
        boolean firstProtectReach = (currentTimeMillis - appFirstLaunchTime) > mLockScreenProtectInterval;

        LogUtils.logi(TAG, "首次锁屏保护 " + firstProtectReach + " time reach " + timeReach);

        if (firstProtectReach && timeReach) {
            LogUtils.loge("tag", "LockScreenAdUtil  true");
            // This is evaluated only after both time gates pass.
            if (isLockScreenEnable()) {
                startLock(action);
            }
        } else {
            LogUtils.logw(TAG, "timeReach " + timeReach + ", firstProtectReach " + (firstProtectReach ? true : (firstProtectReach + " " + (currentTimeMillis - appFirstLaunchTime) + " " + mLockScreenProtectInterval)));
        }
    }


    /**
     * Only SCREEN_ON and USER_PRESENT reach here, and each uses its own launch helper.
     */
    private void startLock(String action) {
        LogUtils.logi(TAG, "++++++++ 执行打开锁屏 +++++++");
        LockerScreenController.getInstance(mContext).uploadLockEvent("触发拉起锁屏", false);
        Intent lockScreenIntent = DSActivity.generateLockScreenIntent(mContext);
        if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
            LockActivityUtils.startActivityBackstageNoPost(mContext, lockScreenIntent);
        } else if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {
            LockActivityUtils.startActivityBackstage(mContext, lockScreenIntent);
        }
    }

    /**
     * Takes a System.currentTimeMillis() value. Nothing in this class sets it, so until a caller
     * does, the interval never throttles.
     */
    public void setLastShowLockScreenTime(long lastShowLockScreenTime) {
        mLastShowLockScreenTime = lastShowLockScreenTime;
    }

    /**
     * Not persisted and not checked for a positive value, unlike the constructor. A value of zero
     * or less lets every event pass the interval gate.
     */
    public void setLockScreenInterval(int lockScreenInterval) {
        mLockScreenInterval = lockScreenInterval;
    }

    /**
     * Milliseconds, measured from appFirstLaunchTime.
     */
    public void setLockScreenProtectInterval(int lockScreenProtectInterval) {
        mLockScreenProtectInterval = lockScreenProtectInterval;
    }
}
