package com.quavafen.wallpaper.autopermission.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picture of a settings switch in the permission guides: a rounded track with a round thumb at
 * its left (off) or right (on) end.
 */
public class Switch extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private int mTrackOffColor = 0xffcac9c9;
    private int mTrackOnColor = 0xff4597f7;
    private int mThumbOffColor = 0xffffffff;
    private int mThumbOnColor = 0xffffffff;
    private boolean mChecked;

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int trackOffColor, int trackOnColor, int thumbOffColor, int thumbOnColor) {
        mTrackOffColor = trackOffColor;
        mTrackOnColor = trackOnColor;
        mThumbOffColor = thumbOffColor;
        mThumbOnColor = thumbOnColor;
        invalidate();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mTrack.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(mChecked ? mTrackOnColor : mTrackOffColor);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        mPaint.setColor(mChecked ? mThumbOnColor : mThumbOffColor);
        float inset = getHeight() * 0.1f;
        float cx = mChecked ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, mPaint);
    }
}
