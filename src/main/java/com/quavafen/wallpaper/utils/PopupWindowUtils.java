package com.quavafen.wallpaper.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dims the page behind a guide popup, and brings it back when the popup goes.
 */
public class PopupWindowUtils {

    /**
     * Dims the activity's window by mistiness: 0 leaves it clear, 1 hides it.
     */
    public static void setViewMistiness(Activity activity, float mistiness) {
        setAlpha(activity, 1f - mistiness);
    }

    /**
     * Shows the activity's window undimmed again.
     */
    public static void setViewFocus(Activity activity) {
        setAlpha(activity, 1f);
    }

    private static void setAlpha(Activity activity, float alpha) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
