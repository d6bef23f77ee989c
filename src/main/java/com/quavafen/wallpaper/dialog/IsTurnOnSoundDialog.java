/*
 * A full-screen dialog with three choices: on, off and cancel. Each choice is reported to a
 * listener that the caller sets on this instance, and then the dialog closes.
 */
package com.quavafen.wallpaper.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quavafen.wallpaper.R;

public class IsTurnOnSoundDialog extends BaseDialog2 {


    /**
     * Held per instance, so each dialog calls only its own listener.
     */
    private OnResultListener mOnResultListener;

    public IsTurnOnSoundDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Sets the listener for this instance only.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        // The listener is read only at click time, so it can be set before or after show. If it is
        // never set, the buttons just close the dialog.
        mOnResultListener = onResultListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_is_turn_on_sound;
    }

    @Override
    public void init(View contentView) {
        setOnClickListener(R.id.tv_on);
        setOnClickListener(R.id.tv_off);
        setOnClickListener(R.id.btn_cancel);
    }

    @Override
    public void onClick(int resId) {
        // Each of the three buttons calls its matching listener method and then dismisses. Ids not
        // listed here do nothing.
        if (resId == R.id.tv_on) {
            if (null != mOnResultListener) {
                mOnResultListener.on();
            }
            dismiss();
        } else if (resId == R.id.tv_off) {
            if (null != mOnResultListener) {
                mOnResultListener.off();
            }
            dismiss();
        } else if (resId == R.id.btn_cancel) {
            if (null != mOnResultListener) {
                mOnResultListener.cancel();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in the other full-screen dialogs, the style is applied before the dialog window
        // exists.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    public interface OnResultListener {

        void on();

        void off();

        void cancel();
    }
}
