/*
 * Static camera helpers plus process-wide settings: the selected camera id, the full-screen flag,
 * the frame rate and the record duration, with defaults from the static block. The rotation
 * methods combine a camera's sensor orientation with a device angle, while getPictureSize and
 * getPreviewSize choose from a camera's supported size lists. hasFocusMode, getFocusMode and
 * setFrameRate read parameters from the CameraInterface singleton, so they give real results only
 * once a camera is open. CameraController decides which camera to open from getCameraId, and
 * setCameraId changes that choice.
 */
package com.quavafen.wallpaper.media.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.blankj.utilcode.util.PathUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.SpUtil;

import java.io.File;
import java.util.List;

public class CameraUtil {
    public static enum PREVIEW_TYPE {
        SURFACE_VIEW, GLSURFACE_VIEW, TEXTURE_VIEW
    }

    /**
     * Frames per second; stays -1 until setFrameRate finds a range that starts at 20 fps or more.
     */
    private static int mFrameRate;
    private static int mCameraId; // 需要显示的camera
    private static boolean bIsFullScreen;  // 是否使用全屏模式
    private static int mRecordDuration;    // 视频录制长度

    static {
        mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        bIsFullScreen = true;
        mFrameRate = -1;
        mRecordDuration = 15;
    }

    public static int getCameraFacing(int cameraId) {
        // Reads the static camera info, so it works whether or not the camera is open.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo.facing;
    }

    public static int getCameraId() {
        return mCameraId;
    }

    /*
     * 根据设备方向和相机方向计算Camera preview角度
     */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        int result = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        // Back camera: (sensor - device + 360) % 360, so sensor 90 with device 0 gives 90. Front
        // camera: sensor plus device, then negated because the front preview is mirrored, so
        // sensor 270 with device 0 gives 270 and then 90, and device 90 gives 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            result = (info.orientation - degrees + 360) % 360;
        } else {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        }

        return result;
    }

    /*
     * 获取设备当前方向
     */
    public static int getDisplayRotation(Activity activity) {
        // Maps the display's Surface.ROTATION_* constant to degrees; any unrecognized value counts
        // as 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }

        return degrees;
    }

    public static String getFocusMode(Context context) {
        // Continuous video focus is preferred over continuous picture. Returns null when neither
        // is supported or no camera is open, and initParameters then leaves the focus mode alone.
        if (hasFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        } else if (hasFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        }

        return null;
    }

    public static int getFrameRate() {
        return mFrameRate;
    }

    public static int getJpegRotation(int cameraId, int orientation) {
        int rotation = 0;

        // An unknown orientation from OrientationEventListener is treated as 0 degrees.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            orientation = 0;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        // Front camera: sensor minus device angle, so sensor 270 with orientation 90 gives 180.
        // Back camera: the sum, so sensor 90 with orientation 90 gives 180.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (cameraInfo.orientation - orientation + 360) % 360;
        } else {
            rotation = (cameraInfo.orientation + orientation) % 360;
        }

        return rotation;
    }

    /*
     * 根据当前屏幕尺寸和支持的PictureSize列表，返回该设备使用的PictureSize
     */
    public static Camera.Size getPictureSize(Activity activity, List<Camera.Size> list) {
        // The default is the first supported size; an empty list throws IndexOutOfBoundsException.
        Camera.Size pictureSize = list.get(0);
        String value = SpUtil.readString("picture_size");
        // Without a saved choice, entries from the resource array are tried in order, and each one
        // matching a supported size becomes the candidate. The first candidate within 0.01 of the
        // screen's long-to-short ratio wins, otherwise the last candidate is returned; a 2340x1080
        // screen has ratio 2.1667, so 1920x1080 (1.778) is passed over.
        if (TextUtils.isEmpty(value)) {
            Point screenSize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
            double screenRatio = Math.max(screenSize.x, screenSize.y) / (double) Math.min(screenSize.x, screenSize.y);

            String pricesizesentries[] = activity.getResources().getStringArray(R.array.pref_camera_picturesizes);
            for (String size : pricesizesentries) {
                // Entries must read WIDTHxHEIGHT; an entry without an x makes substring throw.
                int pos = size.indexOf("x");
                int width = Integer.parseInt(size.substring(0, pos));
                int height = Integer.parseInt(size.substring(pos + 1));
                for (Camera.Size pictureSize1 : list) {
                    if (width == pictureSize1.width && height == pictureSize1.height) {
                        pictureSize = pictureSize1;
                        break;
                    }
                }

                // An entry with no supported match tests the previous candidate again here.
                double pictureRatio = pictureSize.width / (double) pictureSize.height;
                if (Math.abs(pictureRatio - screenRatio) < 0.01) {
                    return pictureSize;
                }
            }
            return pictureSize;
        } else {
            // The saved WIDTHxHEIGHT values are written into the list's first Size object, which
            // is returned without a support check.
            int pos = value.indexOf("x");
            pictureSize.width = Integer.parseInt(value.substring(0, pos));
            pictureSize.height = Integer.parseInt(value.substring(pos + 1));
            return pictureSize;
        }
    }

    /*
     * 根据当前屏幕尺寸和设定的PictureSize的宽高比，返回当前设备使用的PreviewSize
     */
    public static Camera.Size getPreviewSize(Activity activity, List<Camera.Size> list, double ratio) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Each size is scored by how far its height lies from the screen's longer side, and the
        // closest is kept; the strict < keeps the earlier of two equal scores.
        int max = Math.max(screenSize.x, screenSize.y);
        int pos = -1;
        double min = Double.MAX_VALUE;

        for (int i = 0; i < list.size(); i++) {
            Camera.Size previewSize = list.get(i);
            double previewRatio = previewSize.width / (double) previewSize.height;
            // First pass considers only sizes within 0.01 of the picture ratio. With a longer side
            // of 2340 and ratio 1.333, 1440x1080 (gap 1260) beats 960x720 (gap 1620).
            if (Math.abs(previewRatio - ratio) < 0.01) {
                if (Math.abs(previewSize.height - max) < min) {
                    min = Math.abs(previewSize.height - max);
                    pos = i;
                }
            }
        }

        // When no size matched the ratio, min is still Double.MAX_VALUE and this pass scores every
        // size by height alone. An empty list leaves pos at -1, and list.get then throws.
        if (pos == -1) {
            for (int i = 0; i < list.size(); i++) {
                Camera.Size previewSize = list.get(i);
                if (Math.abs(previewSize.height - max) < min) {
                    min = Math.abs(previewSize.height - max);
                    pos = i;
                }
            }
        }

        return list.get(pos);
    }

    public static PREVIEW_TYPE getPreviewType() {
        // Always TEXTURE_VIEW; the other enum values are never returned here.
        return PREVIEW_TYPE.TEXTURE_VIEW;
    }

    public static int getRecordDuration() {
        return mRecordDuration;
    }

    public static String getVideoPath() {
        // The file name is fixed, so every call returns the same file inside the recordvideo
        // folder of the external downloads directory. mkdirs creates the folder when it is absent
        // and does nothing when it already exists.
        String path = PathUtils.getExternalDownloadsPath() + File.separator + "recordvideo";

        File file = new File(path);
        file.mkdirs();
        path += File.separator + "currentRecordVideo.mp4";
        return path;
    }

    public static int getVideoRotation(int cameraId, int orientation) {
        int rotation = 0;

        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            orientation = 0;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (cameraInfo.orientation - orientation + 360) % 360;
        } else {
            rotation = (cameraInfo.orientation + orientation) % 360;
        }

        return rotation;
    }

    public static boolean hasFocusMode(String focusMode) {
        // False while no camera is open, because getParameters returns null then.
        Camera.Parameters parameters = CameraInterface.getInstance().getParameters();
        if (parameters == null) {
            return false;
        }

        List<String> focusModelList = parameters.getSupportedFocusModes();
        return focusModelList.contains(focusMode);
    }

    /*
     * 是否使用全屏模式
     */
    public static boolean isFullScreen() {
        return bIsFullScreen;
    }

    public static void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    /*
     * 取第一个下限不低于20fps的预览帧率范围作为帧率
     */
    public static void setFrameRate() {
        Camera.Parameters parameters = CameraInterface.getInstance().getParameters();
        // Needs an open camera, since parameters is used without a null check. Ranges are in
        // thousandths of a frame per second: the first range whose minimum is at least 20000, such
        // as [24000, 30000], sets mFrameRate to 24. If no range qualifies, the earlier value
        // stays.
        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        for (int[] range : supportedPreviewFpsRanges) {
            if (range[0] >= 20000) {
                mFrameRate = range[0] / 1000;
                break;
            }
        }
    }

    public static void setFullScreen(boolean fullScreen) {
        bIsFullScreen = fullScreen;
    }

    public static void setRecordDuration(int recordDuration) {
        mRecordDuration = recordDuration;
    }
}
