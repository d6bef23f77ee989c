/*
 * SurfaceView that, given the video size, scales itself about its pivot (the centre by default) so
 * the video fills the view at its own aspect ratio, cropped at the edges.
 */
package com.quavafen.wallpaper.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CallSurfaceView extends SurfaceView {

    private int mWidth;
    private int mHeight;

    public CallSurfaceView(Context context) {
        super(context);
    }

    public CallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onVideoSizeChanged(final int videoWidth, final int videoHeight) {
        int screenWidth = this.getWidth();
        int screenHeight = this.getHeight();
        // The view must already be laid out, since width and height are read now. Example: a
        // 1080x1920 view and a 1920x1080 video give sx 0.5625, sy about 1.78, s about 1.78, so
        // scaleX becomes about 3.16 and scaleY 1.
        double sx = screenWidth * 1.0f / videoWidth;
        double sy = screenHeight * 1.0f / videoHeight;
        double s = Math.max(sx, sy);
        float scalex = (float) (s / sx);
        float scaley = (float) (s / sy);
        setScaleX(scalex);
        setScaleY(scaley);
    }


}
