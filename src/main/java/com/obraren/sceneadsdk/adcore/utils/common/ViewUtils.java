package com.obraren.sceneadsdk.adcore.utils.common;

import android.view.View;

/**
 * Shows and hides views that may be null.
 */
public class ViewUtils {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** The view leaves the layout (GONE). */
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
