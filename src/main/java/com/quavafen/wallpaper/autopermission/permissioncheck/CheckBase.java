/*
 * Maps the library's integer permission types to a status code (0 granted, -1 denied, -2 not
 * checkable) through checkPermission, which dispatches each type to a runtime-permission check, an
 * AppOps reflection call, a stored preference flag or a PermissionHelper query. Before Android 4.4
 * every type reports granted. From 4.4 to 5.x, plain manifest permissions report granted because
 * checkCallingOrSelfPermission returns early there. The context is captured once in the
 * constructor and shared by the private checks. CheckHuawei overrides checkPermission and calls
 * back into it, and subclasses may override checkRuleTypeFallback, which the rule search consults
 * when a scene has rules but none of the requested type.
 */
package com.quavafen.wallpaper.autopermission.permissioncheck;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.PreferencesUtils;
import com.quavafen.wallpaper.autopermission.utils.device.SystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 检查权限基类
 * <p>
 * 提供权限常量定义及常用系统权限检查方法
 */
public class CheckBase {
    /**
     * 手机状态检查
     */
    public static final int TYPE_PHONE_STATE = 1;
    /**
     * 手机状态检查（同值备用常量）
     */
    public static final int TYPE_PHONE_STATE_ALT = 1;
    /**
     * 存储权限检查
     */
    public static final int TYPE_EXTERNAL_STORAGE = 2;
    /**
     * 自启动
     */
    public static final int TYPE_AUTO_START = 4;
    /**
     * 悬浮窗
     */
    public static final int TYPE_FLOAT_WINDOW = 5;
    /**
     * 通知栏通知
     */
    public static final int TYPE_POST_NOTIFICATION = 8;
    /**
     * 监听拨出电话
     */
    public static final int TYPE_OUTGOING_CALLS = 9;
    /**
     * 拨打电话
     */
    public static final int TYPE_CALL_PHONE = 10;
    /**
     * 读取通话记录
     */
    public static final int TYPE_READ_CALL_LOG = 11;
    /**
     * 写通话记录
     */
    public static final int TYPE_WRITE_CALL_LOG = 12;
    /**
     * 写通话记录（另一种类型）
     */
    public static final int TYPE_WRITE_CALL_LOG_ALT = 13;
    /**
     * 读取信息
     */
    public static final int TYPE_READ_SMS = 14;
    /**
     * TYPE_15, TYPE_17 and TYPE_19 have no case in either checkPermission here, so they reach the
     * base default and yield RESULT_NO_CONTEXT; TYPE_18 and TYPE_20 are answered only by
     * CheckHuawei's vendor query.
     */
    public static final int TYPE_15 = 15;
    /**
     * Checked as SEND_SMS in the base class and through OpFlags.FLAG_OP_SEND_SMS in CheckHuawei.
     */
    public static final int TYPE_SEND_SMS = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;
    public static final int TYPE_19 = 19;
    public static final int TYPE_20 = 20;
    /**
     * 读取联系人
     */
    public static final int TYPE_READ_CONTACTS = 21;
    /**
     * 写联系人
     */
    public static final int TYPE_WRITE_CONTACTS = 22;
    /**
     * 写联系人（另一种类型）
     */
    public static final int TYPE_WRITE_CONTACTS_ALT = 23;
    /**
     * GPS定位
     */
    public static final int TYPE_FINE_LOCATION = 24;
    /**
     * Values run from 26 to 31 with no 25, and PERMISSION_GET_ACCOUNTS sits out of order at 44;
     * constants with equal values, such as TYPE_PHONE_STATE_ALT and TYPE_PHONE_STATE, end up in
     * the same switch case.
     */
    public static final int TYPE_INSTALL_SHORTCUT = 26;
    public static final int PERMISSION_READ_CALENDAR = 27;
    public static final int PERMISSION_WRITE_CALENDAR = 28;
    public static final int PERMISSION_CAMERA = 29;
    public static final int PERMISSION_RECORD_AUDIO = 30;
    /**
     * This is not a runtime permission: checkPermission answers it through canWriteSettings.
     */
    public static final int PERMISSION_WRITE_SETTINGS = 31;
    /**
     * 锁屏消息显示
     */
    public static final int PERMISSION_SCREEN_LOCK_DISPLAY = 32;
    /**
     * 读取帐户
     */
    public static final int PERMISSION_GET_ACCOUNTS = 44;
    /**
     * 网络状态切换
     */
    public static final int PERMISSION_CHANGE_NETWORK_STATE = 33;
    /**
     * 切换wifi状态（开、关）
     */
    public static final int PERMISSION_CHANGE_WIFI_STATE = 34;
    /**
     * 蓝牙
     */
    public static final int PERMISSION_BLUETOOTH = 35;
    /**
     * 锁屏显示
     */
    public static final int PERMISSION_LOCKED_SCREEN = 36;
    /**
     * 通知栏读取
     */
    public static final int PERMISSION_NOTIFICATION_LISTENER = 37;
    /**
     * 读取应用运行状态
     */
    public static final int PERMISSION_USAGE_STATS = 38;
    /**
     * Accessibility 权限检查
     */
    public static final int PERMISSION_ACCESSIBILITY = 39;

    /**
     * 悬浮窗
     */
    public static final int PERMISSION_OVERLAY = 40;

    /**
     * 后台弹出界面
     */
    public static final int PERMISSION_BACKGROUND_ACTIVITY = 100;

    /**
     * These equal PackageManager.PERMISSION_GRANTED (0) and PERMISSION_DENIED (-1), which lets
     * checkCallingOrSelfPermission pass the platform result through unchanged.
     */
    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = -1;
    /** Context 为空或无法检测该权限类型 */
    public static final int RESULT_NO_CONTEXT = -2;
    /**
     * Assigned only on API 19 and above and stays null before that; checkPermission returns before
     * using it on those releases.
     */
    private Context mContext;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckBase(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mContext = context;
        }
    }

    /**
     * Reports a stored preference flag, 'screen_lock_display', which defaults to false and is read
     * through AutoPermissionHelper's context; the system is not queried, so the answer reflects
     * whatever was last written to the flag.
     */
    public boolean isScreenLockDisplayAllowed(Context context) {
        return PreferencesUtils.getInstance(AutoPermissionHelper.getInstance().
                getContext()).getBoolean("screen_lock_display", false);

    }

    /**
     * Same pattern with the 'start_bg_activity' flag: the answer is false until true has been
     * stored.
     */
    public boolean isBackgroundActivityAllowed(Context context) {
        return PreferencesUtils.getInstance(AutoPermissionHelper.getInstance().
                getContext()).getBoolean("start_bg_activity", false);

    }

    /**
     * Before 6.0 write-settings access is reported as granted; from 6.0 it is granted only if
     * Settings.System.canWrite confirms it for mContext.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private int canWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(mContext)) {
                return RESULT_DENIED;
            }
        }
        return RESULT_GRANTED;
    }

    /**
     * Returns -2 without a context and 0 before 6.0, where permissions are granted at install
     * time; otherwise it returns the platform's own 0 or -1 for the calling process or this app.
     */
    private int checkCallingOrSelfPermission(String permission) {
        if (mContext == null) {
            return RESULT_NO_CONTEXT;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return RESULT_GRANTED;
        }
        return mContext.checkCallingOrSelfPermission(permission);
    }

    /**
     * Maps checkOperation's boolean for the OP_POST_NOTIFICATION op onto RESULT_GRANTED or
     * RESULT_DENIED.
     */
    private int checkOpPostNotification() {
        if (checkOperation(mContext, "OP_POST_NOTIFICATION")) {
            return RESULT_GRANTED;
        }
        return RESULT_DENIED;
    }

    /**
     * Asks the AppOps service directly for this app's mode of the op whose AppOpsManager constant
     * is named by name, and returns true only when that mode reads 0. Releases up to 4.3 always
     * pass. Any reflection or lookup failure yields false, including an op name that AppOpsManager
     * does not declare.
     */
    public static boolean checkOperation(Context context, String name) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return true;
        }
        boolean returnValue = false;
        try {
            // 通过反射调用 AppOpsManager 内部服务的 checkOperation
            int uid = context.getPackageManager().getApplicationInfo(context.getPackageName(), 1).uid;
            Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
            Class<?> clazz = Class.forName(appOps.getClass().getName());
            // mService is the AppOpsManager's internal service interface; its checkOperation(op,
            // uid, package) is the call made below.
            Field service = clazz.getDeclaredField("mService");
            service.setAccessible(true);
            Object iInterface = service.get(appOps);
            Class<?> clazz2 = Class.forName(iInterface.getClass().getName());
            Method checkOperation = clazz2.getDeclaredMethod("checkOperation", int.class, int.class, String.class);
            checkOperation.setAccessible(true);
            // The op code is the static int field of this name on the AppOpsManager class, so
            // getInt(null) needs no instance.
            Field op = clazz.getDeclaredField(name);
            op.setAccessible(true);
            Object isShowing = checkOperation.invoke(iInterface, op.getInt(null), uid, context.getPackageName());
            // The mode is compared as text: a result whose toString() is '0' counts as allowed,
            // and every other mode does not.
            returnValue = !"0".equals(isShowing.toString()) ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * Searches the scene's rule list for a bean of the given type. A null or empty list returns
     * false at once. A non-empty list without a match defers to checkRuleTypeFallback, so a
     * subclass can widen the match only for scenes that have rules.
     */
    private boolean isPermisisonRuleBeanTypeExist(Context context, int scene, int type) {
        List<PermissionRuleBean> beanList = PermissionHelper.getPermissionRuleBeanListBySceneId(context, scene);
        if (beanList != null && !beanList.isEmpty()) {
            for (PermissionRuleBean b : beanList) {
                if (b.getType() == type) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return checkRuleTypeFallback(context, scene, type);
    }

    /**
     * 通过 AppOps 检查悬浮窗权限
     * @param context
     * @return 1 表示通过，0 表示未通过，-1 表示无法判断
     */
    public int canDrawOverlaysByCheckOp(Context context) {
        // This is the default answer; only the pre-4.4 branch below replaces it, so on 4.4 and
        // later the method returns RESULT_DENIED (-1).
        int result = RESULT_DENIED;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //小于4.4的全部用此种方式处理
            int m;
            try {
                Object object = context.getSystemService(Context.APP_OPS_SERVICE);
                Class localClass = object.getClass();
                Class[] arrayOfClass = new Class[3];
                arrayOfClass[0] = Integer.TYPE;
                arrayOfClass[1] = Integer.TYPE;
                arrayOfClass[2] = String.class;
                // checkOp is looked up by its public (int, int, String) signature and invoked with
                // the calling uid and this package name.
                Method method = localClass.getMethod("checkOp", arrayOfClass);
                Object[] arrayOfObject1 = new Object[3];
                arrayOfObject1[0] = 24;
                arrayOfObject1[1] = Binder.getCallingUid();
                arrayOfObject1[2] = context.getPackageName();
                m = (Integer) method.invoke(object, arrayOfObject1);
                // A mode of 3 counts as allowed only when the SYSTEM_ALERT_WINDOW manifest check
                // also returns granted (0); in that case 1 is returned straight away.
                if (m == 3 && context.checkCallingOrSelfPermission("android.permission.SYSTEM_ALERT_WINDOW") == RESULT_GRANTED) {
                    return 1;
                }
            } catch (Throwable e) {
                // Any failure, whether a missing service or an unexpected return type, yields -1.
                return -1;
            }
            // 0 为 AppOps 的允许模式
            result = m == 0 ? 1 : 0;
        } else if (isMiuiV5()) {
            try {
                // Only looks up this package's info; a failure is printed, and neither outcome
                // changes result.
                context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Trace: before 4.4 a mode of 0 gives 1 and a mode of 3 without SYSTEM_ALERT_WINDOW gives
        // 0; on 4.4 and later the value is -1.
        return result;
    }

    /**
     * 检测权限
     * @param type 权限类型，可选值有宏定义TYPE_...
     * @return 权限状态，0为有权限，-1为无权限，-2为无法检测
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int checkPermission(int type) {
        // Every type, known or not, reports granted on releases before 4.4, where mContext may be
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //低于4.4无权限检测机制
            return RESULT_GRANTED;
        }
        // Each case returns at once. Types with the same numeric value share a case, and any type
        // without a case falls through to RESULT_NO_CONTEXT.
        switch (type) {
            case TYPE_PHONE_STATE:
                return checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
            case TYPE_EXTERNAL_STORAGE:
                return checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case TYPE_FLOAT_WINDOW:
                // The float-window (5) and overlay (40) types both ask PermissionHelper, through
                // different methods, and turn its boolean into 0 or -1.
                return PermissionHelper.checkFloatWindowPermission(mContext) ? RESULT_GRANTED : RESULT_DENIED;
            case TYPE_CALL_PHONE:
                return checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);
            case TYPE_READ_CALL_LOG:
                return checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG);
            // Both write-call-log types map to the same WRITE_CALL_LOG check; CheckHuawei tells
            // them apart by different vendor bits.
            case TYPE_WRITE_CALL_LOG_ALT:
            case TYPE_WRITE_CALL_LOG:
                return checkCallingOrSelfPermission(Manifest.permission.WRITE_CALL_LOG);
            case TYPE_READ_SMS:
                return checkCallingOrSelfPermission(Manifest.permission.READ_SMS);
            case TYPE_SEND_SMS:
                return checkCallingOrSelfPermission(Manifest.permission.SEND_SMS);
            case TYPE_READ_CONTACTS:
                return checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS);
            case TYPE_WRITE_CONTACTS_ALT:
            case TYPE_WRITE_CONTACTS:
                return checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS);
            case PERMISSION_BACKGROUND_ACTIVITY:
                // These two types read stored preference flags, not system state.
                return isBackgroundActivityAllowed(mContext) ? RESULT_GRANTED : RESULT_DENIED;
            case PERMISSION_SCREEN_LOCK_DISPLAY:
                return isScreenLockDisplayAllowed(mContext) ? RESULT_GRANTED : RESULT_DENIED;
            case TYPE_POST_NOTIFICATION:
                return checkOpPostNotification();
            case TYPE_OUTGOING_CALLS:
                return checkCallingOrSelfPermission(Manifest.permission.PROCESS_OUTGOING_CALLS);
            case PERMISSION_WRITE_SETTINGS:
                return canWriteSettings();
            case PERMISSION_READ_CALENDAR:
                return checkCallingOrSelfPermission(Manifest.permission.READ_CALENDAR);
            case PERMISSION_WRITE_CALENDAR:
                return checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR);
            case PERMISSION_GET_ACCOUNTS:
                return checkCallingOrSelfPermission(Manifest.permission.GET_ACCOUNTS);
            case PERMISSION_CAMERA:
                return checkCallingOrSelfPermission(Manifest.permission.CAMERA);
            case PERMISSION_BLUETOOTH:
                return checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH);
            case PERMISSION_RECORD_AUDIO:
                return checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
            case TYPE_INSTALL_SHORTCUT:
                // The shortcut permission is given as a literal string because it is not a
                // Manifest.permission constant.
                return checkCallingOrSelfPermission("com.android.launcher.permission.INSTALL_SHORTCUT");
            case PERMISSION_CHANGE_NETWORK_STATE:
                return checkCallingOrSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);
            case PERMISSION_CHANGE_WIFI_STATE:
                return checkCallingOrSelfPermission(Manifest.permission.CHANGE_WIFI_STATE);
            case TYPE_FINE_LOCATION:
                return checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            case PERMISSION_LOCKED_SCREEN:
                return PermissionHelper.canControlLockedScreen(mContext) ? RESULT_GRANTED : RESULT_DENIED;
            case PERMISSION_NOTIFICATION_LISTENER:
                // Notification-listener, accessibility and usage-stats access are decided by
                // PermissionHelper; only its true/false answer is mapped here.
                return PermissionHelper.isEnabledNotificationListeners(mContext, "") ? RESULT_GRANTED : RESULT_DENIED;
            case PERMISSION_ACCESSIBILITY:
                return PermissionHelper.callCanAccessibilityServices(mContext) ? RESULT_GRANTED : RESULT_DENIED;
            case PERMISSION_OVERLAY:
                return PermissionHelper.canDrawOverlays(mContext) ? RESULT_GRANTED : RESULT_DENIED;
            case PERMISSION_USAGE_STATS:
                return PermissionHelper.callCanGetUsageStats(mContext) ? RESULT_GRANTED : RESULT_DENIED;

            default:
                break;
        }
        // Reached by any type without a case; for example TYPE_AUTO_START (4) gives -2, and
        // CheckHuawei relies on this value to keep its own answer.
        return RESULT_NO_CONTEXT;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private int canDrawOverlays() {

        if (canDrawOverlaysByCheckOp(mContext) == 0) {
            return RESULT_DENIED;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                return RESULT_DENIED;
            }
        }

        return RESULT_GRANTED;
    }

    /**
     * 提供继承者直接调用,判断权限类型是否在规则列表中存在
     * @param context
     * @param scene 场景id
     * @param type 权限类型
     * @return boolean true标识存在
     */
    public boolean checkPermisisonRuleBeanTypeExist(Context context, int scene, int type) {
        // Public entry to the private rule search, so subclasses and callers share one lookup.
        return isPermisisonRuleBeanTypeExist(context, scene, type);
    }

    /**
     * 继承者实现
     * @param context
     * @param scene 场景id
     * @param type 权限类型
     * @return boolean true标识存在
     */
    public boolean checkRuleTypeFallback(Context context, int scene, int type) {
        // The base answer is false; it is consulted only when the scene has rules but none of the
        // requested type.
        return false;
    }

    public boolean isMiuiV5() {
        // The property is read with a non-empty default, so on a device without it the default is
        // returned and the V5 test fails.
        String sMiuiVersionName = SystemProperties.getString(
                "ro.miui.ui.version.name", "unkonw");
        if(TextUtils.isEmpty(sMiuiVersionName))
            return false;
        // The comparison ignores case, so 'v5' also matches.
        return sMiuiVersionName.equalsIgnoreCase("V5");
    }

    /**
     * Each value is a single bit, e.g. FLAG_OP_BIT_25 = 1 << 25 = 33554432.
     */
    public final class OpFlags{
        /**
         * CheckHuawei.transact sends one of these values to the vendor service; other checks there
         * pass literal bits not listed here (1, 4, 8, 1024, 2048).
         */
        public final static int FLAG_OP_CALL_PHONE = 64;
        public final static int FLAG_OP_READ_CALL_LOG = 2;
        public final static int FLAG_OP_CHANGE_WIFI_STATE = 2097152;
        public final static int FLAG_OP_WRITE_CALL_LOG_ALT = 262144;
        public final static int FLAG_OP_BIT_25 = 33554432;
        public final static int FLAG_OP_POST_NOTIFICATION = 4194304;
        public final static int FLAG_OP_BIT_9 = 512;
        public final static int FLAG_OP_WRITE_CONTACTS = 16384;
        public final static int FLAG_OP_BLUETOOTH = 8388608;
        public final static int FLAG_OP_INSTALL_SHORTCUT = 16777216;
        public final static int FLAG_OP_CHANGE_NETWORK_STATE = 1048576;
        public final static int FLAG_OP_BIT_27 = 134217728;
        public final static int FLAG_OP_BIT_26 = 67108864;
        public final static int FLAG_OP_PHONE_STATE = 16;
        public final static int FLAG_OP_BIT_19 = 524288;
        public final static int FLAG_OP_BIT_13 = 8192;
        public final static int FLAG_OP_BIT_12 = 4096;
        public final static int FLAG_OP_RECORD_AUDIO = 128;
        public final static int FLAG_OP_SEND_SMS = 32;
        public final static int FLAG_OP_WRITE_CALL_LOG = 32768;
        public final static int FLAG_OP_WRITE_CONTACTS_ALT = 131072;
    }
}
