/*
 * Displays a loading panel with a title and a frame animation taken from the iv_circle image's
 * background. show sets the title, makes the view and title visible and starts the animation. hide
 * undoes all three, so callers pair them rather than changing visibility directly.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.wallpaper.R;

public class LoadingView extends FrameLayout {
    private TextView mTvTitle;
    private ImageView mIvCircle;
    private AnimationDrawable mAnimatorCircle;

    public LoadingView(@NonNull Context context) {
        super(context);
        init();
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
        // It is added without params, so the FrameLayout default of match_parent in both
        // directions applies.
        addView(view);
        mIvCircle = findViewById(R.id.iv_circle);
        mTvTitle = findViewById(R.id.tv_title);
    }

    public void show(String title) {
        setVisibility(VISIBLE);
        mTvTitle.setVisibility(VISIBLE);
        mTvTitle.setText(title);
        start();
    }

    public void hide() {
        setVisibility(GONE);
        mTvTitle.setVisibility(GONE);
        stop();
    }

    public void start() {
        if (mAnimatorCircle == null) {
            // The background must be an AnimationDrawable or this cast throws. It is fetched once
            // and reused on later calls.
            mAnimatorCircle = (AnimationDrawable) mIvCircle.getBackground();
            if (!mAnimatorCircle.isRunning()) {
                mAnimatorCircle.start();
            }
        }
        mAnimatorCircle.start();
    }

    public void stop() {
        // This guards a call to hide before any show, when no drawable has been cached yet.
        if (mAnimatorCircle != null)
            mAnimatorCircle.stop();
    }
}
