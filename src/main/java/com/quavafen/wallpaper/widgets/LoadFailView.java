/*
 * Shows a centred failure panel, inflated from load_fail_view, and turns taps on its btn_refresh
 * child into an onRefresh callback. The owner registers an OnRefreshListener and switches the
 * panel with show and hide. Each tap is reported to both analytics trackers whether or not a
 * listener is set.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.wallpaper.R;

public class LoadFailView extends FrameLayout {
    private OnRefreshListener mOnRefreshListener;
    private TextView mBtnRefresh;

    public LoadFailView(@NonNull Context context) {
        super(context);
        init();
    }

    public LoadFailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadFailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated with a null root, so its root's own size attributes are dropped
        // and the params built below decide its size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.load_fail_view, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(view, layoutParams);
        // The lookup comes after addView because findViewById on this view only searches children
        // that are already attached.
        mBtnRefresh = findViewById(R.id.btn_refresh);
        mBtnRefresh.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The listener is optional. With none set, a tap is still tracked but nothing reloads.
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }
}
