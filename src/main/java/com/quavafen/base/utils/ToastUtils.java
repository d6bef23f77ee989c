package com.quavafen.base.utils;

import android.widget.Toast;

import com.quavafen.base.Quavafen;
import com.quavafen.base.thread.ThreadUtils;

/**
 * 提示
 */
public class ToastUtils {

    /**
     * Shows a short toast from any thread.
     */
    public static void showShort(String text) {
        ThreadUtils.runInUIThread(() -> Toast.makeText(Quavafen.getApplication(), text, Toast.LENGTH_SHORT).show());
    }
}
