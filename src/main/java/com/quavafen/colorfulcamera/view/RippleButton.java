package com.quavafen.colorfulcamera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button of the settings page (logout); the platform button's pressed ripple is its effect.
 */
public class RippleButton extends AppCompatButton {

    public RippleButton(Context context) {
        super(context);
    }

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
