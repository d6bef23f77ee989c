/*
 * LinearLayout that reports every change of its pressed state to one optional listener, so other
 * code can react while this key is held. setPressed first lets the base class update the state,
 * then calls the listener with this view and the new value; with no listener it behaves as a plain
 * LinearLayout.
 */
package com.quavafen.wallpaper.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 可回调按下状态的自定义按键视图
 *
 */

public class CallKeyItemView extends LinearLayout {

    private OnPressedListener mOnPressedListener;

    public CallKeyItemView(Context context) {
        super(context);
    }

    public CallKeyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CallKeyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPressedListener(OnPressedListener listener) {
        mOnPressedListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        // The listener runs on every setPressed call, including repeated calls with an unchanged
        // value, and sees the state already applied.
        super.setPressed(pressed);

        if (mOnPressedListener != null) {
            mOnPressedListener.onPressed(this, pressed);
        }
    }

    public interface OnPressedListener {

        void onPressed(View v, boolean pressed);
    }
}
