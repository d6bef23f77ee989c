package com.quavafen.colorfulcamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A button of the guide dialog: its label is the TextView tvBtn, taken from android:text, and the
 * platform's pressed ripple is its effect.
 */
public class RippleButtonView extends FrameLayout {

    public TextView tvBtn;

    public RippleButtonView(Context context) {
        this(context, null);
    }

    public RippleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes in ascending id order, as obtainStyledAttributes needs them.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.text, android.R.attr.selectableItemBackground});
        tvBtn = new TextView(context);
        tvBtn.setText(a.getText(0));
        setForeground(a.getDrawable(1));
        a.recycle();
        tvBtn.setGravity(Gravity.CENTER);
        tvBtn.setTextColor(Color.WHITE);
        tvBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(tvBtn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }
}
