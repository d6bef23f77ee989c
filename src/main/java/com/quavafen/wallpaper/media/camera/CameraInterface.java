/*
 * Holds at most one open android.hardware.Camera for the whole process behind a lazily created
 * singleton, and forwards calls to it. Every camera call is skipped while no camera is open, and
 * getParameters returns null then. Most methods take the instance lock, but getParameters,
 * bindMediaRecorder, setErrorCallback and the two preview-callback setters do not. The previewing
 * and face-detecting flags let each start or stop reach the camera once, until the opposite call
 * resets the flag.
 */
package com.quavafen.wallpaper.media.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraInterface {
    private final static String TAG = "CameraInterface";

    /**
     * Starts at 0, so a first openCamera(0) opens the camera directly without going through the
     * release branch.
     */
    private int mCameraId;         // camera id
    private Camera mCamera;        // camera instance
    /**
     * Set only by startPreview, stopPreview and setPreviewing, never by closeCamera, so callers
     * stop preview before closing, as CameraController does.
     */
    private boolean bIsPreviewing; // record whether it is previewing
    private boolean bIsFaceDetecting; // record whether it is face detecting

    /**
     * Keeps one thread from releasing mCamera while another is using it in the synchronized
     * methods.
     */
    private final Object lock = new Object();

    /**
     * 单例
     */
    static private volatile CameraInterface sInstance = null;

    private CameraInterface() {
    }

    /**
     * Double-checked creation: the volatile sInstance together with the class lock means
     * concurrent first calls build just one instance.
     */
    public static CameraInterface getInstance() {
        if (null == sInstance) {
            synchronized (CameraInterface.class) {
                if (null == sInstance) {
                    sInstance = new CameraInterface();
                }
            }
        }
        return sInstance;
    }

    /**
     * Queues a buffer for delivery through setPreviewCallbackWithBuffer. A buffer passed while no
     * camera is open is dropped.
     */
    public void addCallbackBuffer(byte[] buffer) {
        synchronized (lock) {
            if (mCamera != null) {
                mCamera.addCallbackBuffer(buffer);
            }
        }
    }

    public void autoFocus(Camera.AutoFocusCallback autoFocusCallback) {
        synchronized (lock) {
            if (mCamera != null) {
                mCamera.autoFocus(autoFocusCallback);
                Log.d(TAG, "autoFocus");
            }
        }
    }

    /**
     * Per the Camera API, the camera must be unlocked (see unlockCamera) before a MediaRecorder
     * can use it.
     */
    public void bindMediaRecorder(MediaRecorder mediaRecorder) {
        if (mCamera != null) {
            mediaRecorder.setCamera(mCamera);
        }
    }

    public void cancelAutoFocus() {
        synchronized (lock) {
            if (mCamera != null) {
                mCamera.cancelAutoFocus();
                Log.d(TAG, "cancel autoFocus");
            }

        }
    }

    /**
     * 关闭相机，释放资源
     */
    public void closeCamera() {
        synchronized (lock) {
            if (mCamera != null) {
                // A released Camera cannot be reused, so the reference is cleared and the next
                // openCamera creates a new one.
                mCamera.release();
                mCamera = null;
                Log.d(TAG, "release camera");
            }
        }
    }

    /**
     * Returns null while closed, and CameraUtil.hasFocusMode relies on that. Changes to the
     * returned object take effect only after setParameters.
     */
    public Camera.Parameters getParameters() {
        if (mCamera != null) {
            return mCamera.getParameters();
        }
        return null;
    }

    public boolean isPreviewing() {
        return bIsPreviewing;
    }

    public void lockCamera() {
        synchronized (lock) {
            if (mCamera != null) {
                mCamera.lock();
                Log.d(TAG, "lock camera");
            }
        }
    }

    /**
     * 打开相机
     */
    public void openCamera(int cameraId) {
        synchronized (lock) {
            // Example: with camera 0 open, openCamera(1) releases 0, records 1 and opens 1, while
            // a second openCamera(1) leaves camera 1 open as it is. Camera.open throws a
            // RuntimeException when the camera is busy or absent, and it reaches the caller.
            if (mCameraId != cameraId) {
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                mCameraId = cameraId;
            }

            if (mCamera == null) {
                mCamera = Camera.open(cameraId);
                Log.d(TAG, "open camera");
            }
        }
    }

    public void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback autoFocusMoveCallback) {
        synchronized (lock) {
            if (mCamera != null) {
                mCamera.setAutoFocusMoveCallback(autoFocusMoveCallback);
                Log.d(TAG, "set autoFocus move callback");
            }
        }
    }

    /**
     * 设置preview显示的角度，这里仅仅改变preview显示的图像的角度
     */
    public void setDisplayOrientation(int degrees) {
        // Degrees come from CameraUtil.getDisplayOrientation, and the platform accepts 0, 90, 180
        // or 270.
        synchronized (lock) {
            if (mCamera != null) {
                mCamera.setDisplayOrientation(degrees);
                Log.d(TAG, "set displayOrientation");
            }
        }
    }

    public void setErrorCallback(Camera.ErrorCallback errorCallback) {
        if (mCamera != null) {
            mCamera.setErrorCallback(errorCallback);
        }
    }

    public void setFaceDetecting(boolean isFaceDetecting) {
        // Changes only the flag without telling the camera, so the next startFaceDetection or
        // stopFaceDetection decides from this value alone.
        bIsFaceDetecting = isFaceDetecting;
    }

    public void setFaceDetectionListener(Camera.FaceDetectionListener faceDetectionListener) {
        synchronized (lock) {
            if (mCamera != null) {
                mCamera.setFaceDetectionListener(faceDetectionListener);
                Log.d(TAG, "set face detection listener");
            }
        }
    }

    public void setParameters(Camera.Parameters parameters) {
        synchronized (lock) {
            // A null parameters object, which getParameters returns while closed, is ignored
            // instead of being passed on.
            if (mCamera != null && parameters != null) {
                mCamera.setParameters(parameters);
                Log.d(TAG, "set prameters");
            }
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(previewCallback);
        }
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback previewCallback) {
        // Works together with addCallbackBuffer: frames arrive only into buffers queued there.
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(previewCallback);
        }
    }

    public void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (lock) {
            if (mCamera != null) {
                mCamera.setPreviewDisplay(surfaceHolder);
                Log.d(TAG, "set previewDisplay");
            }
        }
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        synchronized (lock) {
            if (mCamera != null) {
                mCamera.setPreviewTexture(surfaceTexture);
                Log.d(TAG, "set previewTexture");
            }
        }
    }

    public void setPreviewing(boolean isPreviewing) {
        // Overwrites the flag without calling the camera; startPreview and stopPreview then trust
        // this value.
        bIsPreviewing = isPreviewing;
    }

    /**
     * 开启相机preview
     */
    public void startPreview() {
        synchronized (lock) {
            // The flag check makes repeated starts harmless, since only the first one reaches the
            // camera.
            if (mCamera != null && !bIsPreviewing) {
                mCamera.startPreview();
                bIsPreviewing = true;
                Log.d(TAG, "start preview");
            }
        }
    }

    /**
     * 开启人脸检测
     */
    public void startFaceDetection() {
        synchronized (lock) {
            // The platform requires preview to be running before face detection starts; this
            // method does not check bIsPreviewing.
            if (mCamera != null && !bIsFaceDetecting) {
                mCamera.startFaceDetection();
                bIsFaceDetecting = true;
                Log.d(TAG, "start face detection");
            }
        }
    }

    /**
     * 停止相机preview
     */
    public void stopPreview() {
        synchronized (lock) {
            if (mCamera != null && bIsPreviewing) {
                mCamera.stopPreview();
                bIsPreviewing = false;
                Log.d(TAG, "stop preview");
            }
        }
    }

    /**
     * 结束人脸检测
     */
    public void stopFaceDetection() {
        synchronized (lock) {
            if (mCamera != null && bIsFaceDetecting) {
                mCamera.stopFaceDetection();
                bIsFaceDetecting = false;
                Log.d(TAG, "stop face detection");
            }
        }
    }

    public void takePicture(Camera.ShutterCallback cb, Camera.PictureCallback raw, Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        synchronized (lock) {
            if (mCamera != null) {
                // The callbacks are passed straight through. The Camera API stops preview when a
                // picture is taken, while bIsPreviewing keeps its value, so callers use
                // setPreviewing or stopPreview to bring it back in line.
                mCamera.takePicture(cb, raw, postview, jpeg);
                Log.d(TAG, "take picture");
            }
        }
    }

    public void unlockCamera() {
        synchronized (lock) {
            if (mCamera != null) {
                // Unlocking lets a MediaRecorder use the camera; lockCamera takes it back
                // afterwards.
                mCamera.unlock();
                Log.d(TAG, "unlock camera");
            }
        }
    }
}
