/*
 * SurfaceView that rescales itself so the camera preview keeps its shape, either filling the view
 * or fitting inside it depending on CameraUtil.isFullScreen.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

public class PreviewSurfaceView extends SurfaceView implements
        IPreview {

    private static final String TAG = PreviewSurfaceView.class.getSimpleName();

    private double mAspectRatio = 0;

    public PreviewSurfaceView(Context context) {
        super(context);
    }

    public PreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The preview frame is rotated relative to the view, so width pairs with height
        double sx = w * 1f / previewHeight;
        double sy = h * 1f / previewWidth;
        // In both modes one axis keeps scale 1: for a 1080x2340 view and a 1280x720 preview, sx is
        // 1.5 and sy about 1.83; full screen gives X about 1.22 and Y 1, cropping the sides,
        // otherwise X 1 and Y about 0.82, leaving bars.
        double max = Math.max(sx, sy);
        double min = Math.min(sx, sy);
        if (CameraUtil.isFullScreen()) {
            setScaleX((float) (max / sx));
            setScaleY((float) (max / sy));
        } else {
            setScaleX((float) (min / sx));
            setScaleY((float) (min / sy));
        }
    }

}
