package com.quavafen.wallpaper.autopermission.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.linchaolong.android.floatingpermissioncompat.FloatingPermissionCompat;
import com.quavafen.wallpaper.autopermission.model.IntentBean;
import com.quavafen.wallpaper.autopermission.utils.device.MeiZuUtil;
import com.quavafen.wallpaper.autopermission.utils.device.OppoHelper;
import com.quavafen.wallpaper.autopermission.utils.device.PhoneModelUtils;
import com.quavafen.wallpaper.autopermission.utils.device.VivoHelper;
import com.quavafen.wallpaper.utils.IMLog;

import java.lang.reflect.Method;

public class FloatWindowsPermissionHelper {
    public static final int FLYME_OS_MIN_VERSION = 45;
    private static final String VIVO_Y83A_MODEL = "vivo Y83A";
    private static final String VIVO_NEX_A_MODEL = "vivo NEX A";
    private static final String VIVO_Y51A_MODEL = "vivo Y51A";
    private static final int ANDROID_N_SDK = 24;

    private static boolean allowFloatWindowAppVivo(int sdkInt, Context context) {
        // These three models pass if either the vivo check or canDrawOverlays passes. The
        // non-short-circuit | runs both, and canDrawOverlays uses the helper's context.
        if (VIVO_Y83A_MODEL.equals(Build.MODEL)
                || VIVO_NEX_A_MODEL.equals(Build.MODEL)
                || VIVO_Y51A_MODEL.equals(Build.MODEL)) {
            return VivoHelper.allowFloatWindowApp(context) |
                    canDrawOverlays(AutoPermissionHelper.getInstance().getContext());
        } else if (sdkInt < ANDROID_N_SDK) {
            return VivoHelper.allowFloatWindowApp(context);
        } else {
            return VivoHelper.allowFloatWindowApp_ver2(context);
        }
    }

    @TargetApi(23)
    private static boolean canDrawOverlays(Context context) {
        Boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                // Settings.canDrawOverlays is called through reflection, and any failure yields
                // false. Below API 23 the result is always true.
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } else {
            return true;
        }
    }

    @TargetApi(19)
    private static boolean checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Class clazz = manager.getClass();
                // checkOp(int, int, String) is looked up by reflection. Only MODE_ALLOWED counts
                // as granted, and any exception yields false.
                Method method = clazz.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                int property = (int) method.invoke(manager, op, Binder.getCallingUid(),
                        context.getPackageName());
                return AppOpsManager.MODE_ALLOWED == property;
            } catch (Exception e) {
                IMLog.e("HJW", e.getMessage());
            }
            return false;
        } else {
            IMLog.e("HJW", "Below API 19 cannot invoke!");
            return false;
        }
    }

    public static boolean hasFloatWindowPermission(Context context) {
        // Devices outside the listed ROMs and versions are treated as already granted.
        return needRequestFloatWindowPermissionDevice() ? hasFoatWindowPermission(context) : true;
    }

    /**
     * 按机型判断是否已有悬浮窗权限
     */
    private static boolean hasFoatWindowPermission(Context context) {
        if (context == null) {
            return false;
        }

        int sdk = Build.VERSION.SDK_INT;

        // The first matching branch decides, so reordering changes the result on devices that
        // match several. Redmi and listed models read a stored flag that defaults to false.
        if (PhoneModelUtils.isInList() || Build.MODEL.contains("Redmi"))
            return PreferencesUtils.getInstance(context).getBoolean("float_window_permission", false);
        else if (PhoneModelUtils.isXiaomiDevice() || PhoneModelUtils.isMiuiV7())
            return PhoneModelUtils.needRequestFloatWindowPermissionMiuiV7(context) ?
                    FloatingPermissionCompat.get().check(context) : true;

        else if ((PhoneModelUtils.isEmotionUI() && sdk >= ANDROID_N_SDK) || PhoneModelUtils.isMiuiV9() || PhoneModelUtils.isLeX620Model()) {
            return PhoneModelUtils.checkOp(context);
        } else if (PhoneModelUtils.isVivoY66() || PhoneModelUtils.isVivoY66L()
                || PhoneModelUtils.isVivoY53()) {
            return VivoHelper.allowFloatWindowApp_ver2(context);
        } else if (PhoneModelUtils.isEmotionUI()) {
            return !PhoneModelUtils.checkNeedRequestFloatWindowPermission(context);
        } else if (VivoHelper.isVivoRomVersionGreatOrEqV2_5()) {
            return allowFloatWindowAppVivo(sdk, context);
        }

        // Generic check, used only when no vendor branch matched.
        if (Build.VERSION.SDK_INT >= 23) {
            return canDrawOverlays(context);
        } else if (Build.VERSION.SDK_INT >= 19) {
            return checkOp(context, 24); // AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24;
        } else {
            // Below API 19 the answer depends only on bit 27 of the application flags.
            if ((context.getApplicationInfo().flags & 1 << 27) == 1 << 27) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isIntentResolverNotFound(Context context, IntentBean intentBean) {
        // A null input or a failed query yields false, so only a successful empty query yields
        // true.
        if (context == null || intentBean == null) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent intent = intentBean.createIntent();
        int resolvers = 0;

        try {
            resolvers = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY).size();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return (resolvers != 0) ? false : true;
    }

    @TargetApi(19)
    private static boolean needRequestFloatWindowPermissionDevice() {
        // Any API above 21 qualifies. The vivo check lies outside the parentheses but is still
        // OR-ed in.
        return (Build.VERSION.SDK_INT > 21 ||
                PhoneModelUtils.isXiaomiDevice() ||
                PhoneModelUtils.isMiuiV9() ||
                PhoneModelUtils.isMiuiV8() ||
                PhoneModelUtils.isMiuiV7() ||
                PhoneModelUtils.isEmotionUI() ||
                PhoneModelUtils.isLeX620Model() ||
                MeiZuUtil.isFlymeOSVersionGreatOrEq(FLYME_OS_MIN_VERSION) ||
                OppoHelper.isOppoX9007OrRomV3()) ||
                VivoHelper.isVivoRomVersionGreatOrEqV2_5();
    }

    /**
     * Targets the MIUI permissions editor inside the bean's package. Any exception, including a
     * missing activity, returns false.
     */
    public static boolean startMiuiPermissionsEditorActivity(Context context, IntentBean intentBean) {
        boolean isok = false;
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(intentBean.getPackage(), "com.miui.permcenter.permissions.PermissionsEditorActivity"));
            intent.setPackage(intentBean.getPackage());

            String data = intentBean.getIntentDataUri();
            // Data is set only when the bean supplies a URI.
            if (null != data) {
                intent.setData(Uri.parse(data));
            }

            intentBean.configIntentExtra(intent);
            context.startActivity(intent);
            isok = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isok;
    }
}
