/*
 * Records camera video to a file through MediaRecorder and reports start, pause, resume and stop
 * to an optional listener. startRecord builds a fresh recorder in initMediaRecorder, prepares it
 * and starts it. stopRecord relocks the camera, releases the recorder and clears the field.
 * stopRecord is also reached from the recorder's error callback and from its max-duration and
 * max-file-size info callbacks. The orientation passed to updateOrientation is read only when a
 * recording starts, so it must be set beforehand.
 */
package com.quavafen.wallpaper.media.camera;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

/**
 * <pre>
 *     desc   : 视频拍摄的控制器
 * </pre>
 */
public class VideoController implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {

    public interface OnRecordStatusListener {

        void onStart();

        void onPause();

        void onResume();

        void onStop();
    }

    private static final String TAG = VideoController.class.getSimpleName();

    private MediaRecorder mMediaRecorder;
    private int mOrientation;
    private OnRecordStatusListener mOnRecordStatusListener;

    /**
     * Creates a new recorder on every call and configures it in the order MediaRecorder requires.
     * Sources come first, then the profile, which sets the output format and encoders, then the
     * output file, the limits and the size, all before prepare.
     */
    private void initMediaRecorder() {
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setOnInfoListener(this);
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.reset();

        // Step 1: Unlock and set camera to MediaRecorder
        CameraInterface.getInstance().unlockCamera();
        // The camera is unlocked and bound before any source is set, so VideoSource.CAMERA can use
        // it.
        CameraInterface.getInstance().bindMediaRecorder(mMediaRecorder);

        // Step 2: Set sources
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Step 3: Set a CamcorderProfile
        CamcorderProfile camcorderProfile;
        // 支持 480P 配置时使用 480P，否则使用最高质量配置
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } else {
            camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }

        camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;    //设置输出视频格式
        camcorderProfile.audioChannels = 1;                                 //设置录制音频声道
        camcorderProfile.audioCodec = 3;                                    //设置录制音频编码器
        camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;      //设置录制视频编码器

        // Modify a few parameters in camcorderProfile.
        camcorderProfile.audioBitRate = 22050;              // 音频比特率
        camcorderProfile.videoBitRate = 4096000;            // 视频比特率

        // 帧率大于 0 时才设置
        int frameRate = CameraUtil.getFrameRate();
        // A value of 0 or below keeps the profile's own frame rate; for example 30 replaces it,
        // while 0 leaves the default.
        if (frameRate > 0) {
            camcorderProfile.videoFrameRate = frameRate;
        }
        mMediaRecorder.setProfile(camcorderProfile);

        // Step 4: Set output file
        mMediaRecorder.setOutputFile(CameraUtil.getVideoPath());

        // Step 5: Set a limit duration and file size
        mMediaRecorder.setMaxDuration(CameraUtil.getRecordDuration() * 1000);   // 秒转毫秒
        // 1024 * 1024 * 50 is 52,428,800 bytes.
        mMediaRecorder.setMaxFileSize(1024 * 1024 * 50);    // 50 MB

        // Step 6: Set the video size and orientation
        mMediaRecorder.setVideoSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
        // Uses mOrientation as last set by updateOrientation, or 0 if it was never set. The hint
        // is fixed for the whole recording.
        mMediaRecorder.setOrientationHint(
                CameraUtil.getVideoRotation(CameraUtil.getCameraId(), mOrientation));
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.d(TAG, "onError: what = " + what + ",extra = " + extra);

        // Any recorder error ends the recording, releases the recorder and reports onStop.
        stopRecord();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        Log.d(TAG, "onInfo: what = " + what + ",extra = " + extra);
        // Only these two codes stop recording; other info codes are just logged.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // When max duration reached
            stopRecord();
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            // Reached max file size
            stopRecord();
        }
    }

    public void pauseRecord() {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onPause();
        }
    }

    public void resumeRecord() {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onResume();
        }
    }

    public void setOnRecordStatusListener(OnRecordStatusListener onRecordStatusListener) {
        this.mOnRecordStatusListener = onRecordStatusListener;
    }

    /**
     * If prepare throws IOException, the camera is relocked and the recorder is released and
     * nulled. The method then returns without reporting onStart.
     */
    public void startRecord() {
        initMediaRecorder();

        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            CameraInterface.getInstance().lockCamera();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }
        mMediaRecorder.start();
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStart();
        }
    }

    /**
     * When mMediaRecorder is already null, only the listener is notified, so repeated calls report
     * onStop each time.
     */
    public void stopRecord() {
        if (mMediaRecorder != null) {
            CameraInterface.getInstance().lockCamera();

            // The callbacks are cleared first so that no info or error callback re-enters
            // stopRecord while the recorder is torn down.
            mMediaRecorder.setOnInfoListener(null);
            mMediaRecorder.setOnErrorListener(null);
            // stop() throws a runtime exception when no valid data was recorded, for example when
            // stop follows start immediately. Catching it lets reset and release still run.
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStop();
        }
    }

    /**
     * Takes effect only at the next startRecord.
     */
    public void updateOrientation(int orientation) {
        mOrientation = orientation;
    }

}
