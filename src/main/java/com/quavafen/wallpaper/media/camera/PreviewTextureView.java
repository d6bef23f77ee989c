/*
 * TextureView that keeps the camera preview's shape by applying a scale transform to its content,
 * filling the view in full-screen mode and fitting inside it otherwise.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

public class PreviewTextureView extends TextureView implements
        IPreview {

    private static final String TAG = PreviewTextureView.class.getSimpleName();

    private double mAspectRatio = 0;

    public PreviewTextureView(Context context) {
        super(context);
    }

    public PreviewTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAspectRatio(double aspectRatio) {
        Log.d(TAG, "aspectRatio = " + aspectRatio);
        if (mAspectRatio != aspectRatio) {
            mAspectRatio = aspectRatio;
        }
    }

    @Override
    public void updatePreviewSize(int previewWidth, int previewHeight) {
        int w = getWidth();
        int h = getHeight();

        Matrix matrix = new Matrix();

        // The preview frame is rotated relative to the view, so width pairs with height
        double sx = w * 1f / previewHeight;
        double sy = h * 1f / previewWidth;
        double max = Math.max(sx, sy);
        double min = Math.min(sx, sy);

        if (CameraUtil.isFullScreen()) {
            // The scale pivots on the view centre, so cropping or bars are split evenly between
            // both sides.
            matrix.setScale((float) (max / sx), (float) (max / sy), w / 2, h / 2);
        } else {
            matrix.setScale((float) (min / sx), (float) (min / sy), w / 2, h / 2);
        }

        setTransform(matrix);
    }

}
