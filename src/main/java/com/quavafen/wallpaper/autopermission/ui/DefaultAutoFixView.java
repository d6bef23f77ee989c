package com.quavafen.wallpaper.autopermission.ui;

import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;
import com.quavafen.wallpaper.utils.ToastUtils;

/**
 * The progress of a fix started without a screen of its own, as a toast.
 */
public class DefaultAutoFixView implements IAutoFixView {

    @Override
    public void onPermissionEvent(int type, int progress) {
        ToastUtils.showToast("正在开启【" + AutoPermissionHelper.getPermissionTips(type) + "】 " + progress + "%");
    }
}
