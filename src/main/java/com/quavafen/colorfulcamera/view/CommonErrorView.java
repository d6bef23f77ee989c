package com.quavafen.colorfulcamera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.wallpaper.widgets.LoadFailView;

/**
 * Load failure view with a refresh button: the wallpaper LoadFailView under this name, with the
 * click listener form its callers use.
 */
public class CommonErrorView extends LoadFailView {

    public CommonErrorView(@NonNull Context context) {
        super(context);
    }

    public CommonErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefrshBtClickListner(OnClickListener listener) {
        setOnRefreshListener(() -> listener.onClick(this));
    }
}
