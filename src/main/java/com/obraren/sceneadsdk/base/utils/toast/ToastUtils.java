package com.obraren.sceneadsdk.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's toasts.
 */
public class ToastUtils {

    private static Toast sSingleToast;

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    /**
     * Shows a short toast in place of the one this showed before, so repeated taps do not queue
     * toasts.
     */
    public static void showSingleToast(Context context, String text) {
        if (sSingleToast != null) {
            sSingleToast.cancel();
        }
        sSingleToast = makeText(context, text, Toast.LENGTH_SHORT);
        sSingleToast.show();
    }
}
