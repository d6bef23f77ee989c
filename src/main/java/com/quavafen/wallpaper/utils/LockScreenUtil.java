/*
 * Decides whether the app's own lock screen activity should appear, and starts it when the screen
 * turns on with no system keyguard showing or when the user unlocks. A lazily built singleton
 * holds the application context and the mNeedLockerScreen flag. The constructor first derives that
 * flag from the chosen lock-screen theme, and mCheckLockRunnable derives it again on a worker
 * thread before each launch. init registers the screen receiver and a receiver for the self-start
 * broadcast, which this app also sends and which other apps can send too. unRegisterReceiver
 * removes whichever receivers are registered. SettingsReceiver lets the host app overwrite the
 * flag and the intervals at runtime.
 */
package com.quavafen.wallpaper.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.wallpaper.activity.LockScreenActivity;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.lockscreen.setting.data.LockScreenPreferenceController;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 天气锁
 */
public class LockScreenUtil {
    private static final String TAG = "LockScreenUtil";

    /**
     * Null means not registered; both the register guard and unRegisterReceiver rely on this.
     */
    private BroadcastReceiver mScreenReceiver;
    private BroadcastReceiver mSettingReceiver;
    /**
     * Created once by init, so any later init call returns before it would register a second copy.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Holds the application context rather than the caller's, so the process-wide singleton never
     * pins an Activity.
     */
    private Context mContext;
    private SharePrefenceUtils mSharePrefenceUtils;

    /**
     * 锁屏展示的间隔
     */
    private int mLockScreenInterval = 5 * 60 * 1000;
    /**
     * 锁屏保护期时间间隔
     */
    private int mLockScreenProtectInterval = 3 * 60 * 1000;

    /**
     * 最后显示时间
     */
    private long mLastShowLockScreenTime;

    /**
     * 应用第一次打开的时间
     */
    private long appFirstLaunchTime;

    /**
     * 是否需要展示锁屏
     */
    private boolean mNeedLockerScreen;

    private boolean mNeedShowLockWelfareEntrance;

    /**
     * Volatile, so the double-checked locking in getIns hands other threads a fully built
     * instance.
     */
    private static volatile LockScreenUtil sIns;

    // 下面是与低优先级锁屏相关的通知
    public String selfStartActionName = "com.fafa.action_notice_self_start";
    /**
     * Both actions are sent and received here; startPkgNameExtra names the app that started its
     * lock screen, and lowPriorityPkgNameExtra names the app being asked to close its own.
     */
    public String lowPriorityFinishActionName = "com.fafa.action_notice_low_priority_finish";
    public String startPkgNameExtra = "extra_start_pkgname";
    public String lowPriorityPkgNameExtra = "extra_low_priority_pkgname";

    /**
     * Launch step shared by mCheckLockRunnable; it runs only after that runnable has confirmed the
     * flag and the lock switch.
     */
    private Runnable mStartLockRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.logi(TAG, "++++++++ 执行打开锁屏 +++++++");
            Intent addIntent = new Intent(mContext, LockScreenActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because mContext is an application context, which
            // has no task of its own.
            addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(addIntent);
            //记录上次展示时间
            mLastShowLockScreenTime = System.currentTimeMillis();
        }
    };

    /**
     * Derives the flag from the current theme on each run, instead of reusing the constructor's
     * value, so a theme picked after startup is honoured.
     */
    private Runnable mCheckLockRunnable = new Runnable() {
        @Override
        public void run() {
            if (mContext == null) {
                return;
            }

            ThemeData themeData = ThemeDataUtil.getCurrentSettingLockScreen();
            // Unlike the constructor, the video file is checked only when the theme says isVideo;
            // any other theme, or no theme at all, clears the flag.
            if (themeData != null && themeData.isPicture()
                    && !TextUtils.isEmpty(ThemeDataUtil.getCurrentSettingLookScreImagePath())) { // 如果是图片 并且本地有文件，就需要锁屏
                mNeedLockerScreen = true;
            } else if (themeData != null && themeData.isVideo()) { // 如果是视频，查看本地是否缓存了这个文件
                String originCurrentSettingLockScreenVideoPath = ThemeDataUtil.getOriginCurrentSettingLookScreVideoPath();
                boolean exists = false;
                // new File(null) throws NullPointerException, so a missing video path ends up in
                // the catch and the flag becomes false.
                try {
                    File file = new File(originCurrentSettingLockScreenVideoPath);
                    exists = file.exists();
                    mNeedLockerScreen = exists;
                } catch (Exception e) {
                    mNeedLockerScreen = false;
                }
            } else {
                mNeedLockerScreen = false;
            }
            LogUtils.logi(TAG, "天气秀锁屏设置开： " + mNeedLockerScreen);

            if (mNeedLockerScreen && SettingDataUtil.getLockSwitch()) {
                // Switches the ad SDK's locker flag off before this app announces and starts its
                // own lock screen.
                SceneAdSdk.setNeedLockerScreen(false);
                // 广播本应用已自启动锁屏
                Intent broadInt = new Intent(selfStartActionName);
                // Receivers like the one in init compare this package name with their own, and may
                // answer with lowPriorityFinishActionName.
                broadInt.putExtra(startPkgNameExtra, mContext.getPackageName());
                mContext.sendBroadcast(broadInt);

                // Runs inline on the worker thread, so the broadcast always goes out before the
                // activity starts.
                mStartLockRunnable.run();
            }
        }
    };

    /**
     * Any theme that is not a picture with an image path, including a null theme, falls through to
     * the video-file test, so a cached video file alone turns the flag on here.
     */
    private LockScreenUtil(Context context) {
        mContext = context.getApplicationContext();
        createSharePreference();

        ThemeData themeData = ThemeDataUtil.getCurrentSettingLockScreen();
        if (themeData != null && themeData.isPicture()
                && !TextUtils.isEmpty(ThemeDataUtil.getCurrentSettingLookScreImagePath())) { // 如果是图片 就需要锁屏
            mNeedLockerScreen = true;
        } else {
            // 查看本地是否缓存了视频文件
            String originCurrentSettingLockScreenVideoPath = ThemeDataUtil.getOriginCurrentSettingLookScreVideoPath();
            boolean exists = false;
            try {
                File file = new File(originCurrentSettingLockScreenVideoPath);
                exists = file.exists();
                mNeedLockerScreen = exists;
            } catch (Exception e) {
                mNeedLockerScreen = false;
            }
        }
    }

    /**
     * Only the first caller's context is used; the contexts passed on later calls are ignored.
     */
    public static LockScreenUtil getIns(Context context) {
        if (sIns == null) {
            synchronized (LockScreenUtil.class) {
                if (sIns == null) {
                    sIns = new LockScreenUtil(context);
                }
            }
        }
        return sIns;
    }

    private void createSharePreference() {
        if (mContext != null && mSharePrefenceUtils == null) {
            // Built only when there is a context and no store yet, so repeat calls keep the first
            // instance.
            mSharePrefenceUtils = new SharePrefenceUtils(mContext, "scenesdkother");
        }
    }

    private void registerLockScreenReceiver() {
        if (mScreenReceiver == null) {
            mScreenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.setPriority(Integer.MAX_VALUE);
            // SCREEN_ON and SCREEN_OFF reach only receivers registered at runtime, which is why
            // this is registered in code.
            mContext.registerReceiver(mScreenReceiver, filter);
        }
    }

    private void registerSettingReceiver() {
        if (mSettingReceiver == null) {
            mSettingReceiver = new SettingsReceiver();
            IntentFilter filter = new IntentFilter();
            // Each of these actions carries its values as extras, which SettingsReceiver reads
            // with its own defaults.
            filter.addAction("action.lock_screen_setting_change");
            filter.addAction("action.need_show_lockscreen_setting");
            filter.addAction("action.lockscreen_interval_setting_change");
            filter.addCategory(mContext.getPackageName());
            mContext.registerReceiver(mSettingReceiver, filter);
        }
    }

    /**
     * Synchronized on the class, the same lock getIns uses. Each receiver is nulled after it is
     * unregistered, so a second call does nothing and a later init registers everything again.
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

            if (sIns.mBroadcastReceiver != null) {
                sIns.mContext.unregisterReceiver(sIns.mBroadcastReceiver);
                sIns.mBroadcastReceiver = null;
            }
        }
    }

    public synchronized void init() {
        SharePrefenceUtils sharePrefenceUtils = new SharePrefenceUtils(mContext, "scenesdkother");
        sharePrefenceUtils.getBoolean("adSdkCanShowLockScreen", true);
        registerLockScreenReceiver();

        appFirstLaunchTime = AppUtils.getAppFirstLaunchTime(mContext);

        // The screen receiver above is registered before this guard because its own null check
        // already keeps it to a single registration.
        if (mBroadcastReceiver != null) {
            return;
        }
        // 收到其他应用的自启动锁屏广播时，若本应用需要锁屏，则通知对方关闭其低优先级锁屏
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This receiver also gets the app's own self-start broadcast; the package
                // comparison below keeps it from asking itself to close.
                if (selfStartActionName.equals(intent.getAction()) && intent.getExtras() != null) {
                    String startPkgName = intent.getStringExtra(startPkgNameExtra);
                    if (mNeedLockerScreen && SettingDataUtil.getLockSwitch()
                            && !mContext.getPackageName().equals(startPkgName)) {
                        // Sent only while this app itself wants to lock; it names the other app so
                        // that app can close its lower-priority lock screen.
                        Intent broadInt = new Intent(lowPriorityFinishActionName);
                        broadInt.putExtra(lowPriorityPkgNameExtra, startPkgName);
                        mContext.sendBroadcast(broadInt);
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(selfStartActionName);
        // 设置更高的优先级
        intentFilter.setPriority(1000);
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public final class ScreenReceiver extends BroadcastReceiver {

        private ScreenReceiver() {
        }

        /**
         * 判断系统是否开启锁屏
         */
        private boolean isHaveKeyGuardLockScreen(Context context) {
            boolean result = false;

            // On API 16 and later, keyguard state comes from KeyguardManager. Older versions call
            // the hidden LockPatternUtils.isSecure through reflection, and any failure there
            // counts as no lock screen, so the launch check still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                result = keyguardManager.inKeyguardRestrictedInputMode();
            } else {
                try {
                    Class lockPatternClass = Class.forName("com.android.internal.widget.LockPatternUtils");
                    Constructor<?> constructor = lockPatternClass.getConstructor(Context.class);
                    constructor.setAccessible(true);
                    Object utilsInstance = constructor.newInstance(context);
                    Method method = lockPatternClass.getMethod("isSecure");
                    result = (boolean) method.invoke(utilsInstance);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            }

            return result;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // The cached flag gives a quick exit; if it passes, mCheckLockRunnable still
                // derives the flag again from the theme.
                if (!mNeedLockerScreen || !SettingDataUtil.getLockSwitch()) {
                    LogUtils.logi(TAG, "宿主app设置了不打开");
                    return;
                }

                //先看下是否锁屏
                boolean isHaveLockScreen = isHaveKeyGuardLockScreen(context);
                // Example: with a PIN lock, SCREEN_ON sees the keyguard and does nothing; after
                // unlocking, USER_PRESENT posts the check, which may then start the lock screen.
                if (!isHaveLockScreen) {
                    ThreadUtils.runInGlobalWorkThread(mCheckLockRunnable);
                }

            } else if (TextUtils.equals(Intent.ACTION_USER_PRESENT, action)) {
                LogUtils.logi(TAG, "天气秀解锁 ACTION_USER_PRESENT");
                // Posted without checking mNeedLockerScreen, so a flag cleared by the host is
                // derived again from the theme here.
                ThreadUtils.runInGlobalWorkThread(mCheckLockRunnable);
            }
        }
    }

    public final class SettingsReceiver extends BroadcastReceiver {

        private SettingsReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals("action.lock_screen_setting_change")) {
                    // A missing extra means true; the value is passed to the SDK's preference
                    // controller.
                    boolean show = intent.getBooleanExtra("charge_screen_shown", true);
                    LogUtils.logi(TAG, "showChargeScreen : " + show);
                    LockScreenPreferenceController.getInstance(mContext).setShowChargeScreen(show);
                } else if (action.equals("action.need_show_lockscreen_setting")) {
                    // A missing extra turns locking off. The value lasts until mCheckLockRunnable
                    // next derives the flag from the theme.
                    mNeedLockerScreen = intent.getBooleanExtra("need_locker", false);
                    LogUtils.logi(TAG, "宿主app设置要不要锁屏 mNeedLockerScreen" + mNeedLockerScreen);
                } else if (action.equals("action.lockscreen_interval_setting_change")) {
                    // The defaults match the field initialisers: 300000 ms is 5 minutes and 180000
                    // ms is 3 minutes.
                    mLockScreenInterval = intent.getIntExtra("lockscreen_interval", 300000);
                    mLockScreenProtectInterval = intent.getIntExtra("lockscreen_protect_interval", 180000);
                    LogUtils.logi(TAG, "锁屏的出现时间间隔发生了变化 mLockScreenInterval" + mLockScreenInterval);
                }
            }
        }
    }
}
