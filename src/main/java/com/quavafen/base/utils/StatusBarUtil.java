package com.quavafen.base.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏
 */
public class StatusBarUtil {

    /**
     * Makes the status bar transparent with the content drawn under it. darkFont asks for dark
     * status bar icons, for light pages; Android shows them from 6.0 on.
     */
    public static void setTranslate(Activity activity, boolean darkFont) {
        Window window = prepare(activity);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(darkFont ? flags | lightStatusBarFlag() : flags);
    }

    /**
     * Colours the status bar; the icons turn dark on a light colour.
     */
    public static void setTranslateByColor(Activity activity, int color) {
        Window window = prepare(activity);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility() & ~lightStatusBarFlag();
        boolean light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 160;
        decorView.setSystemUiVisibility(light ? flags | lightStatusBarFlag() : flags);
    }

    /**
     * The status bar height in pixels, 0 when the system defines none.
     */
    public static int getStatusBarHeightFit(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static Window prepare(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }

    private static int lightStatusBarFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
    }
}
