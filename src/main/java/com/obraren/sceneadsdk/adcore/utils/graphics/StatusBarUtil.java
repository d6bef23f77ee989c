package com.obraren.sceneadsdk.adcore.utils.graphics;

import android.app.Activity;

import com.obraren.xmoss.utils.statusbar.StatusBar;

/**
 * 状态栏
 */
public class StatusBarUtil {

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void setTranslate(Activity activity) {
        StatusBar.translucentStatusBar(activity);
    }
}
