package com.quavafen.wallpaper.autopermission.ui;

import android.content.Context;

import com.obraren.xmoss.utils.AppUtil;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;

/**
 * The texts of the one-key fix's guides: the product's name and how to open each permission by
 * hand.
 */
public class OneKeyPermissionController {

    private static OneKeyPermissionController sInstance;
    private final String mProductName;

    private OneKeyPermissionController(Context context) {
        mProductName = AppUtil.getAppName(context, context.getPackageName());
    }

    public static synchronized OneKeyPermissionController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OneKeyPermissionController(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getProductName() {
        return mProductName;
    }

    /**
     * null for a permission the fixer has no name for.
     */
    public String getManuallyGuideText(int permissionId) {
        String tips = AutoPermissionHelper.getPermissionTips(permissionId);
        return tips == null ? null : "找到【" + tips + "】并打开";
    }
}
