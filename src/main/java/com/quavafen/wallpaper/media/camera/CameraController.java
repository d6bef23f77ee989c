/*
 * Runs the camera lifecycle for an ICameraUi: onResume opens the camera and starts preview on a
 * new thread, onPause stops preview and releases the camera, and switchCamera does both for
 * another camera id. Every device call goes through the CameraInterface singleton, and the
 * selected camera id lives in CameraUtil, so both are shared with any other code that uses them.
 * openCamera, startPreview, stopPreview and closeCamera all hold the same lock and call one
 * another inside it, which Java's reentrant monitors allow. After opening, initParameters picks
 * the sizes and focus mode and registers this object for buffered preview frames, which
 * onPreviewFrame passes to the UI and then re-queues.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraController implements Camera.PreviewCallback {
    private static final String TAG = CameraController.class.getSimpleName();

    /**
     * Serializes open, close and preview changes between the caller's thread and the thread
     * started by onResume.
     */
    private Object lock = new Object();

    private ICameraUi mICameraUi;

    private int mOrientation;

    private CameraStatusListener mCameraStatusListener;

    private FocusEventListener mFocusEventListener;

    /**
     * Volatile because onPause writes it on the calling thread while the onResume worker reads it,
     * and the worker reads it only after taking lock.
     */
    private volatile boolean mResumed;

    public CameraController(ICameraUi iCameraUi) {
        mICameraUi = iCameraUi;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Non-static, so its autoFocus callback can reach this controller's startAutoFocus, which acts
     * only on cameras that are not front-facing.
     */
    public class CameraFocusEventListener extends FocusEventListener {
        public CameraFocusEventListener(Context context) {
            super(context);
        }

        @Override
        public void autoFocus() {
            startAutoFocus();
        }
    }

    /**
     * These callbacks run while lock is held and on the caller's thread; on the onResume path that
     * is the background worker, not the UI thread.
     */
    public interface CameraStatusListener {
        void onCameraOpened();

        void onCameraClosed();

        void onPreviewStarted();

        void onPreviewStoped();
    }

    public void setCameraStatusListener(CameraStatusListener cameraStatusListener) {
        mCameraStatusListener = cameraStatusListener;
    }

    /**
     * Front-facing cameras are skipped, matching startAutoFocus, which never starts a focus on
     * them.
     */
    public void cancelAutoFocus() {
        if (CameraUtil.getCameraFacing(CameraUtil.getCameraId()) == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return;
        }
        CameraInterface.getInstance().cancelAutoFocus();
    }

    public void closeCamera() {
        Log.d(TAG, "closeCamera");
        // stopPreview re-enters lock, which this thread already owns. Running it first also clears
        // CameraInterface's previewing flag, so a later startPreview is not skipped.
        synchronized (lock) {
            // 关闭camera前，先停止preview
            stopPreview();

            CameraInterface.getInstance().closeCamera();
            if (mCameraStatusListener != null) {
                mCameraStatusListener.onCameraClosed();
            }
        }
    }

    /**
     * Must run with the camera open: the display orientation call does nothing without one, and
     * the method returns early when parameters are null. The picture size is chosen first and its
     * aspect ratio drives the preview size; for example, 4000x3000 gives 1.333, so a 1440x1080
     * preview would qualify.
     */
    public void initParameters() {
        int deviceOrientation = CameraUtil.getDisplayRotation(mICameraUi.getActivity());
        int displayOrientation = CameraUtil.getDisplayOrientation(deviceOrientation, CameraUtil.getCameraId());
        CameraInterface.getInstance().setDisplayOrientation(displayOrientation);

        Camera.Parameters parameters = CameraInterface.getInstance().getParameters();
        if (parameters == null) {
            return;
        }

        Camera.Size pictureSize = CameraUtil.getPictureSize(mICameraUi.getActivity(), parameters.getSupportedPictureSizes());
        Log.d(TAG, "pictureSize = " + pictureSize.width + "x" + pictureSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        double ratio = (double) pictureSize.width / (double) pictureSize.height;

        Camera.Size previewSize = CameraUtil.getPreviewSize(mICameraUi.getActivity(), parameters.getSupportedPreviewSizes(), ratio);
        Log.d(TAG, "previewSize = " + previewSize.width + "x" + previewSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        // focus mode
        String focusModel = CameraUtil.getFocusMode(mICameraUi.getActivity());
        Log.d(TAG, "focusMode = " + focusModel);
        // When the camera supports neither continuous mode, no focus mode is set and the driver
        // default stays.
        if (!TextUtils.isEmpty(focusModel)) {
            parameters.setFocusMode(focusModel);
        }

        CameraInterface.getInstance().setParameters(parameters);

        // This only records a frame rate in CameraUtil; the camera's fps range is not changed
        // here.
        CameraUtil.setFrameRate();

        // set preview callback
        byte[] buffer = new byte[previewSize.width * previewSize.height * 3 / 2];
        CameraInterface.getInstance().addCallbackBuffer(buffer);
        CameraInterface.getInstance().setPreviewCallbackWithBuffer(this);

        mICameraUi.updatePreviewSize(previewSize.width, previewSize.height);
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        // Cleared before closeCamera so that a worker from onResume that has not yet taken lock
        // sees it and skips opening. A worker already inside lock finishes first, then this close
        // waits for it and releases the camera.
        mResumed = false;
        closeCamera();
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // The array goes straight back into the camera's queue after the UI call, so the UI must
        // copy it or finish with it before returning, because a later frame overwrites it.
        if (bytes != null && bytes.length > 0) {
            mICameraUi.onPreviewFrame(bytes);
            CameraInterface.getInstance().addCallbackBuffer(bytes);
        } else {
            Camera.Size size = camera.getParameters().getPreviewSize();
            byte[] buffer = new byte[size.width * size.height * 3 / 2];
            CameraInterface.getInstance().addCallbackBuffer(buffer);
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        mResumed = true;
        // Opening on a worker thread keeps Camera.open and parameter setup off the caller's
        // thread. The open and the start run under a single hold of lock.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!mResumed) {
                        return;
                    }
                    openCamera();
                    startPreview();
                }
            }
        }).start();
    }

    public void openCamera() {
        Log.d(TAG, "openCamera");
        synchronized (lock) {
            // Reuses the open camera when the id is unchanged, and reopens it otherwise.
            CameraInterface.getInstance().openCamera(CameraUtil.getCameraId());
            if (mCameraStatusListener != null) {
                mCameraStatusListener.onCameraOpened();
            }

            // 设置各种参数
            initParameters();
        }
    }

    public void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException {
        CameraInterface.getInstance().setPreviewDisplay(surfaceHolder);
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        CameraInterface.getInstance().setPreviewTexture(surfaceTexture);
    }

    /*
     * 手动自动聚焦
     */
    public void startAutoFocus() {
        // 后置摄像头才支持自动聚焦
        if (CameraUtil.getCameraFacing(CameraUtil.getCameraId()) == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return;
        }

        // Switches the camera to single-shot auto mode, which replaces the continuous mode set by
        // initParameters until initParameters runs again. The focus result is only logged.
        if (CameraUtil.hasFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)) {
            Camera.Parameters parameters = CameraInterface.getInstance().getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            CameraInterface.getInstance().setParameters(parameters);
            CameraInterface.getInstance().autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean b, Camera camera) {
                    Log.d(TAG, "onAutoFocus:success = " + b);
                }
            });
        }
    }

    public void startPreview() {
        synchronized (lock) {
            // CameraInterface skips the start when preview is already running or no camera is
            // open, but the listener and hideCover still run.
            CameraInterface.getInstance().startPreview();

            if (mCameraStatusListener != null) {
                mCameraStatusListener.onPreviewStarted();
            }

            mICameraUi.hideCover();
        }
    }

    public void stopPreview() {
        synchronized (lock) {
            // CameraInterface skips the stop when preview is not running, but the listener and
            // showCover still run.
            CameraInterface.getInstance().stopPreview();
            if (mCameraStatusListener != null) {
                mCameraStatusListener.onPreviewStoped();
            }

            mICameraUi.showCover();
        }
    }

    /*
         * 切换front/back camera
         */
    public void switchCamera(int cameraId) {
        // The id is stored globally first because openCamera and initParameters read it from
        // CameraUtil. The three steps each take lock separately rather than as one unit.
        CameraUtil.setCameraId(cameraId);
        closeCamera();
        openCamera();
        startPreview();
    }

    public void updateOrientation(int orientation) {
        mOrientation = orientation;
    }
}
