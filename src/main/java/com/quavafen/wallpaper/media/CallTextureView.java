/*
 * TextureView that crops the video to fill the view by setting a transform on its content, leaving
 * the view's own size and scale untouched.
 */
package com.quavafen.wallpaper.media;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class CallTextureView extends TextureView {
    private static final String TAG = CallTextureView.class.getSimpleName();

    public CallTextureView(Context context) {
        super(context);
    }

    public CallTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onVideoSizeChanged(final int videoWidth, final int videoHeight) {
        int screenWidth = this.getWidth();
        int screenHeight = this.getHeight();

        Matrix matrix = new Matrix();

        // Uses the same factors as CallSurfaceView, worked out from the laid-out size. Example: a
        // 1080x1920 view and a 1920x1080 video give scalex about 3.16 and scaley 1.
        double sx = screenWidth * 1.0f / videoWidth;
        double sy = screenHeight * 1.0f / videoHeight;
        double s = Math.max(sx, sy);
        float scalex = (float) (s / sx);
        float scaley = (float) (s / sy);
        // Pivoting on the view centre trims equal widths from both sides, so the middle 1080 px
        // strip of the stretched frame stays visible.
        matrix.setScale(scalex, scaley, screenWidth / 2, screenHeight / 2);
        
        setTransform(matrix);
    }
}
