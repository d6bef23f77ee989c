/*
 * Shows a lock-screen background either as a muted video on a surface or as a still image. setData
 * picks the mode: video makes the surface visible and builds a fresh player, while image loads the
 * given URL, or a default drawable, into the ImageView. Video playback is driven by the surface
 * lifecycle: each surfaceChanged resets the player, attaches the holder and plays mVideoSource,
 * surfaceDestroyed stops it, and detaching from the window releases it. onTouch passes touches on
 * the accept and reject button ids on to the OnUserActionListener.
 */
package com.quavafen.wallpaper.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.imageloader.ImageLoaderSingleton;
import com.quavafen.wallpaper.imageloader.ImageOptions;
import com.quavafen.wallpaper.media.BaseVideoPlayer;
import com.quavafen.wallpaper.media.CallSurfaceView;
import com.quavafen.wallpaper.media.VideoPlayerFactory;

public class LockScreenVideoView extends FrameLayout implements SurfaceHolder.Callback, View.OnTouchListener {
    private final static String TAG = LockScreenVideoView.class.getSimpleName();
    /**
     * Values for mType; setData treats any value other than TYPE_VIDEO as an image, so TYPE_IMAGE
     * is just one of the values that reach that branch.
     */
    public final static int TYPE_VIDEO = 0;
    public final static int TYPE_IMAGE = 1;

    private CallSurfaceView mSurfaceView;
    private ImageView mIvWallPaper;
    private ObjectAnimator mCallAnimator;
    private OnUserActionListener mOnUserActionListener;
    private BaseVideoPlayer mVideoPlayer;
    private AudioManager mAudioManager;
    private String mVideoSource;
    /**
     * Read by the surface callbacks to decide whether to drive the player; it starts as video
     * until setData or setType changes it.
     */
    private int mType = TYPE_VIDEO;

    private TranslateAnimation mAnimation;

    public LockScreenVideoView(@NonNull Context context) {
        super(context);
        init();
    }

    public LockScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with no parent, so addView gives it FrameLayout's default match-parent layout
        // params rather than the XML root's own.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lockscreen_video_view, null);
        addView(view);
        mSurfaceView = findViewById(R.id.surface_view);
        // Registering here lets surface creation, resizing and destruction start and stop
        // playback.
        mSurfaceView.getHolder().addCallback(this);
        mIvWallPaper = findViewById(R.id.iv_wallpaper);
    }

    private void initPlayer() {
        // Releases any player from an earlier setData call before a new one replaces the field.
        releaseVideo();
        mVideoPlayer = VideoPlayerFactory.createDefaultVideoPlayer(getContext());
        mVideoPlayer.setVolume(0, 0);
        mVideoPlayer.setOnVideoSizeChangedListener(new BaseVideoPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                // Passes the decoded video's dimensions on to the surface view each time they
                // change.
                mSurfaceView.onVideoSizeChanged(videoWidth, videoHeight);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
        // Frees the player once the view leaves the window.
        releaseVideo();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_reject:
                Log.i("ccb","reject");
                if (mOnUserActionListener != null) {
                    mOnUserActionListener.actionReject();
                }
                break;
            case R.id.btn_accept:
                Log.i("ccb","accept");
                if (mOnUserActionListener != null) {
                    mOnUserActionListener.actionAccept();
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the button's own press and click
        // handling still runs.
        return false;
    }

    public void playVideo() {
        if (mVideoPlayer != null) {
            // The source is read at play time, so a setVideoSource call takes effect on the next
            // surface change.
            mVideoPlayer.setVideoSource(mVideoSource);
            mVideoPlayer.playVideo();
        }
    }

    public void releaseVideo() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }

    /**
     * Only the view for the chosen type is made visible; the other one is not hidden here.
     */
    public void setData(int type, String url) {
        mVideoSource = url;
        mType = type;
        if (type == TYPE_VIDEO) {
            mSurfaceView.setVisibility(VISIBLE);
            initPlayer();
        } else {
            mIvWallPaper.setVisibility(VISIBLE);
            // A null or empty URL falls back to the bundled default background drawable.
            ImageOptions options = TextUtils.isEmpty(mVideoSource) ? new ImageOptions.Builder().source(R.drawable.call_show_bg_default).build() : new ImageOptions.Builder().source(mVideoSource).build();
            // The application context is handed to the loader rather than this view's context.
            ImageLoaderSingleton.getInstance().getImageLoader().loadImage(mIvWallPaper, options, getContext().getApplicationContext());
        }
    }

    /**
     * 设置用户操作监听
     *
     * @param onUserActionListener
     */
    public void setOnUserActionListener(OnUserActionListener onUserActionListener) {
        mOnUserActionListener = onUserActionListener;
    }

    private void startAnim() {
    }

    public void setType(int type) {
        mType = type;
    }

    public void setVideoSource(String videoSource) {
        mVideoSource = videoSource;
    }

    public void setVolume(int left, int right) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVolume(left, right);
        }
    }

    public void stopVideo() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stopVideo();
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
        // surfaceChanged can fire more than once, and each time the player is reset before the new
        // holder is attached, so playback restarts from the source.
        if (mType == TYPE_VIDEO) {
            mVideoPlayer.reset();
            mVideoPlayer.setDisplay(holder);
            playVideo();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        if (mType == TYPE_VIDEO) {
            // Playback stops once the surface is gone because the player has nothing left to
            // render into.
            stopVideo();
        }
    }

    /**
     * Callbacks that onTouch fires for the accept and reject buttons.
     */
    public interface OnUserActionListener {
        void actionAccept();

        void actionReject();
    }
}
