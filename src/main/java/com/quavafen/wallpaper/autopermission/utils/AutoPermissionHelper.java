package com.quavafen.wallpaper.autopermission.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.ArrayMap;

import com.quavafen.wallpaper.autopermission.AccessibilityClient;
import com.quavafen.wallpaper.autopermission.cmshow.PermissionFixClientImpl;
import com.quavafen.wallpaper.autopermission.entity.AutoPermission;
import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.model.RuleBean;
import com.quavafen.wallpaper.autopermission.ui.IAutoFixView;
import com.obraren.xmoss.utils.RomUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutoPermissionHelper {
    public static final int PERMISSION_ALLOW_NOTIFY = 10;
    public static final int PERMISSION_BACKGROUND_ACTIVITY = 100;
    public static final int PERMISSION_FLOAT_WINDOW = 1;
    public static final int PERMISSION_AUTO_START = 3;
    public static final int PERMISSION_READ_NOTIFY = 2;
    public static final int PERMISSION_SYSTEM_SETTING = 31;
    public static final int PERMISSION_LOCK_SCREEN_SHOW = 32;
    /**
     * This is a LinkedHashMap, so iteration follows the order of the list given to init. A
     * duplicate id keeps the last entry, at the first one's position.
     */
    public static final HashMap<Integer, AutoPermission> sPermissionMap = new LinkedHashMap<>();
    public static ArrayList<AutoPermission> sPermissionList;
    /**
     * Keys are autoboxed permission type ints, and -1 holds the default-app label.
     * getPermissionTips returns null for any type not put here.
     */
    public static ArrayMap permissionTips = new ArrayMap();

    static {
        // EMUI gets a different float-window label, decided once when the class loads.
        permissionTips.put(PERMISSION_FLOAT_WINDOW,
                RomUtils.isEmui() ? "显示在其他应用上层或悬浮窗" : "悬浮窗");
        permissionTips.put(PERMISSION_AUTO_START, "自启动");
        permissionTips.put(PERMISSION_READ_NOTIFY, "通知使用权");
        permissionTips.put(PERMISSION_SYSTEM_SETTING, "修改系统设置");
        permissionTips.put(PERMISSION_LOCK_SCREEN_SHOW, "锁屏显示");
        permissionTips.put(PERMISSION_BACKGROUND_ACTIVITY, "后台弹出界面");
        permissionTips.put(-1, "默认应用");
    }
    
    private static String sPkgName = "";
    private WeakReference<Context> mContext;
    private static AutoPermissionHelper mInstence;
    private PermissionFixClientImpl mIMPermissionFixClient;
    /**
     * Volatile field with synchronized accessors, so writes from any thread are seen by later
     * reads.
     */
    private static volatile boolean foreStopBack = true;

    public static synchronized void foreStopBack(boolean stopBack) {
        foreStopBack = stopBack;
    }

    private String mRomName;
    private RuleBean mRuleBean;

    private String getAppName(Context context) {
        String applicationName;
        try {
            PackageManager packageManager;
            ApplicationInfo applicationInfo;
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0).applicationInfo;
            // Reads labelRes, so an app whose label is a literal string has labelRes 0. The lookup
            // then throws, and the name falls back to "".
            applicationName = context.getResources().getString(applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return applicationName;
    }

    public static AutoPermissionHelper getInstance() {
        // Created lazily on the first call.
        if (mInstence == null) {
            mInstence = new AutoPermissionHelper();
        }
        return mInstence;
    }

    public static String getPermissionTips(int type) {
        return (String) permissionTips.get(type);
    }

    public static String getPkgName() {
        return sPkgName;
    }

    public static synchronized boolean isForeStopBack() {
        return foreStopBack;
    }

    /**
     * mContext is null until init or initApplication has run. After that, get() returns null once
     * the context is collected.
     */
    public Context getContext() {
        return mContext.get();
    }

    public String getCurrentRemoteRomName() {
        return mRomName;
    }

    public Intent getDefaultSettingIntent() {
        Intent intent = new Intent();
        // Opens the details screen for sPkgName, which is "" until init or setParams has run.
        if (Build.VERSION.SDK_INT >= 9) {
            intent
                    .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", sPkgName, null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", sPkgName);
        }
        return intent;
    }

    public Intent getPermissionIntent(int permissionType) {
        // Returns the intent of the first rule whose type matches. Returns null when there is no
        // rule bean, no list, or no match.
        if (mRuleBean != null && mRuleBean.getPermissionRuleBeanList() != null) {
            for (PermissionRuleBean permissionRuleBean: mRuleBean.getPermissionRuleBeanList()) {
                if (permissionRuleBean.getType() == permissionType) {
                    return permissionRuleBean.getIntentBean().createIntent();
                }
            }
        }
        return null;
    }

    public RuleBean getPermissionRuleBean() {
        return mRuleBean;
    }

    public AutoPermissionHelper init(Context context, ArrayList<AutoPermission> mList) {
        // Only a weak reference is held, and the static name fields are filled from the
        // application context.
        mContext = new WeakReference<>(context);
        if (mContext.get() != null) {
            sAppName = getAppName(mContext.get().getApplicationContext());
            sPkgName = mContext.get().getApplicationContext().getPackageName();
            // The map is rebuilt on every init. sPermissionList holds the caller's own list
            // object, so mList must not be null while the context is alive.
            sPermissionMap.clear();
            sPermissionList = mList;

            for (int i = 0; i < mList.size(); i++) {
                sPermissionMap.put(mList.get(i).getPermissionId(), mList.get(i));
            }
        }
        return this;
    }

    public void initApplication(Context context) {
        mContext = new WeakReference<>(context);
    }

    public void onViewDestory() {
        if (mIMPermissionFixClient != null) {
            mIMPermissionFixClient.stopControllerTimerTask();
        }
    }

    public void setContentView(IAutoFixView mIView, AccessibilityClient.OnAccessibilityClientCallback mCallback) {
        if (mContext.get() != null) {
            // No client is created without a live context, and in that case onViewDestory does
            // nothing.
            mIMPermissionFixClient = new PermissionFixClientImpl(40, 0);
            mIMPermissionFixClient.setOnAccessibilityClientCallback(mCallback);
            mIMPermissionFixClient.init(mContext.get(), mIView);
        }
    }

    /**
     * Starts the fix of the screen the content view was last set for.
     */
    public void requestPermission() {
        if (mIMPermissionFixClient != null) {
            mIMPermissionFixClient.requestPermission();
        }
    }

    public void setCurrentRemoteRomName(String mRomName) {
        this.mRomName = mRomName;
    }

    private static String sAppName = "";
    public static String getAppName() {
        return sAppName;
    }

    public AutoPermissionHelper setParams(String appName, String pkgName) {
        // Overwrites the name and package that init derived from the context.
        sAppName = appName;
        sPkgName = pkgName;
        return this;
    }

    public void setPermissionRuleBean(RuleBean mRuleBean) {
        this.mRuleBean = mRuleBean;
    }
}
