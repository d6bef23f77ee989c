/*
 * A full-screen yes/no prompt. newInstance stores the caller's listener and builds the dialog.
 * Each button reports onSuccess or onFail to that listener and then closes the dialog.
 */
package com.quavafen.wallpaper.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quavafen.wallpaper.R;

public class IsSetThemeDialog extends BaseDialog2 {

    /**
     * Static, so it is shared by every instance. Each newInstance call replaces it, and it is
     * cleared when a dialog is destroyed.
     */
    private static OnResultListener mOnResultListener;

    public IsSetThemeDialog() {
    }

    public IsSetThemeDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The listener is stored before the instance is created; if two of these dialogs are open,
     * both buttons report to whichever listener was passed last.
     */
    public static IsSetThemeDialog newInstance(FragmentActivity activity, OnResultListener onResultListener) {
        mOnResultListener = onResultListener;
        return new IsSetThemeDialog(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_is_set_theme;
    }

    @Override
    public void init(View contentView) {
        setOnClickListener(R.id.btn_sure);
        setOnClickListener(R.id.btn_cancel);
    }

    @Override
    public void onClick(int resId) {
        // Both buttons work the same way: notify when a listener is set, then always dismiss.
        // Clicks on any other id are ignored.
        if (resId == R.id.btn_sure) {
            if (null != mOnResultListener) {
                mOnResultListener.onSuccess();
            }
            dismiss();
        } else if (resId == R.id.btn_cancel) {
            if (null != mOnResultListener) {
                mOnResultListener.onFail();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog window is built, so the full-screen theme takes
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; a newInstance call made between this dialog's creation and
        // its destruction has its listener cleared here too.
        mOnResultListener = null;
    }

    public interface OnResultListener {

        void onSuccess();

        void onFail();
    }
}
