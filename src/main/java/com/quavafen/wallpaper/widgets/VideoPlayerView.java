/*
 * Wraps one IjkMediaPlayer that draws into a TextureView and plays a theme's source on a loop
 * through a cache URL. start resets the player, applies VideoItemView's shared mute flag and
 * prepares asynchronously. onPrepared then runs the load-complete callback, repeats any pause
 * requested in the meantime and reveals the texture. Two flags control pausing: isUserPause blocks
 * onPause, pause() and onResume() until onUserResume or onResume(true) clears it, while isPause
 * records any pause. Rendering and buffering info events go to the listener, tagged with the
 * position given to start.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;

import com.blankj.utilcode.util.RomUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.base.BaseConstraintLayout;
import com.quavafen.wallpaper.media.CallTextureView;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.AudioUtil;
import com.quavafen.wallpaper.utils.VideoCacheUtil;

import java.util.Objects;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerView extends BaseConstraintLayout {
    private static final String TAG = VideoPlayerView.class.getSimpleName();

    private AbstractMediaPlayer player;
    private CallTextureView mTextureView;
    private ImageView mBtnPlay;
    private Runnable loadCompleteListener;
    private OnVideoStateListener mOnVideoStateListener;

    private ThemeData data;

    private boolean isUserPause;//用户暂停视频
    private boolean isPause;//非用户操作暂停视频
    /**
     * Index passed to start(data, position) and sent with each info callback. The one-argument
     * start leaves it unchanged.
     */
    private int position;
    private int preVolumeint;
    /**
     * Wraps the current SurfaceTexture. The previous Surface is released before a new one is
     * created.
     */
    private Surface mSurface;

    private void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        // Refits the texture each time the video reports a new size.
        updateTextureViewSize(width, height);
    }

    private TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                try {
                    if (mSurface != null) {
                        mSurface.release();
                    }
                    mSurface = new Surface(surface);
                    // Any failure while attaching is only logged.
                    player.setSurface(mSurface);
                    // If playback went on while there was no surface, alpha is restored here
                    // because onPrepared will not run again.
                    if (player.isPlaying()) {
                        mTextureView.setAlpha(1f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Hides stale frames while there is no surface. onPrepared, onResume or a new
                // surface while playing sets alpha back to 1. Returning true lets the SurfaceTexture
                // be released.
                mTextureView.setAlpha(0);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        };
    }

    private void onPrepared(IMediaPlayer iMediaPlayer) {
        // The callback runs before the pause check and the alpha change.
        onLoadCompleteListener();
        // Repeats a pause that was requested while the player was preparing.
        if (isPause) {
            player.pause();
        }
        // On Huawei ROMs alpha is restored after 50 ms; on other ROMs it is restored at once.
        if (RomUtils.isHuawei()) {
            mTextureView.postDelayed(() -> resetTextureAlpha(), 50);

        } else {
            mTextureView.setAlpha(1f);
        }
    }

    private void resetTextureAlpha() {
        mTextureView.setAlpha(1f);
    }

    private void onLoadCompleteListener() {
        if (loadCompleteListener != null) {
            loadCompleteListener.run();
        }
    }

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        mTextureView = findViewById(R.id.video_player_textureview);
        mBtnPlay = findViewById(R.id.btn_play);
        player = new IjkMediaPlayer();
        player.setOnVideoSizeChangedListener(this::onVideoSizeChanged);
        mTextureView.setSurfaceTextureListener(getSurfaceTextureListener());
        player.setOnPreparedListener(this::onPrepared);
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Returns false for every code; only these three are acted on.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    Log.d(TAG, "onRenderingStart");
                    if (mOnVideoStateListener != null) {
                        mOnVideoStateListener.onRenderingStart(position);
                    }
                } else if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Log.d(TAG, "onBufferingStart");
                    if (mOnVideoStateListener != null) {
                        mOnVideoStateListener.onBufferingStart(position);
                    }
                } else if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    Log.d(TAG, "onBufferingEnd");
                    if (mOnVideoStateListener != null) {
                        mOnVideoStateListener.onBufferingEnd(position);
                    }
                }
                return false;
            }
        });
    }

    /**
     * True only when equal data is loaded and the player is playing right now.
     */
    public boolean isPlaying(ThemeData data) {
        return Objects.equals(data, this.data) &&
                player != null &&
                player.isPlaying();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_player;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(int id) {

    }

    /**
     * Ignored while a user pause is set. Otherwise isPause is recorded even if playback has not
     * begun, so onPrepared pauses afterwards. pause() behaves the same.
     */
    public void onPause() {
        if (isUserPause) {
            return;
        }
        isPause = true;
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void pause() {
        if (isUserPause) {
            return;
        }
        isPause = true;
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Sets or clears the user-pause flag directly and pauses in either case.
     */
    public void pause(boolean isUserPause) {
        this.isUserPause = isUserPause;
        isPause = true;
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Returns before clearing isPause while a user pause is active. If the player is already
     * playing, nothing is reapplied. Otherwise it starts, shows the texture, reapplies the shared
     * mute flag and requests audio focus.
     */
    public void onResume() {
        if (isUserPause) {
            return;
        }
        isPause = false;
        if (player == null || player.isPlaying()) {
            return;
        }

        player.start();
        mTextureView.setAlpha(1);
        setIsMute(VideoItemView.isMute());
        requestAudioFocus();
    }

    public void onResume(boolean isUserResume) {
        // true clears the user pause so the resume goes ahead. false sets it, which makes the
        // following onResume return at once.
        isUserPause = !isUserResume;
        onResume();
    }

    /**
     * Volume 0 on both channels mutes; 1 restores full volume.
     */
    public void setIsMute(boolean isMute){
        if (isMute) {
            player.setVolume(0, 0);
        } else {
            player.setVolume(1, 1);
        }
    }

    /**
     * Pauses, shows the play button and notifies the listener.
     */
    public void onUserPause() {
        isUserPause = true;
        mBtnPlay.setVisibility(VISIBLE);
        isPause = true;
        if (player.isPlaying()) {
            player.pause();
        }
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onUserPause();
        }
    }

    public void onUserResume() {
        // The flag is cleared before onResume so that call is not skipped.
        isUserPause = false;
        mBtnPlay.setVisibility(GONE);
        onResume();
        if (mOnVideoStateListener != null) {
            mOnVideoStateListener.onUserResume();
        }
    }

    private void requestAudioFocus(){
        AudioUtil.requestAudioFocus();
    }

    public void setLoadCompleteListener(Runnable loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    /**
     * data is stored before the source check. An empty source returns before reset, leaving the
     * player as it was.
     */
    public void start(ThemeData data) {
        this.data = data;
        String source = data.getTemplateSource();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        requestAudioFocus();
        String playUrl = VideoCacheUtil.getVideoCacheUrl(source);
        player.reset();
        setIsMute(VideoItemView.isMute());

        try {
            player.setLooping(true);
            player.setDataSource(getContext().getApplicationContext(), Uri.parse(playUrl));
            // Preparation is asynchronous and onPrepared continues from there. If setting the
            // source or preparing throws, the load-complete callback still runs.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onLoadCompleteListener();
        }
    }

    /**
     * Same as start(data), but also records the position that tags the state callbacks.
     */
    public void start(ThemeData data,int position) {
        this.data = data;
        this.position = position;
        String source = data.getTemplateSource();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        requestAudioFocus();
        String playUrl = VideoCacheUtil.getVideoCacheUrl(source);
        player.reset();
        setIsMute(VideoItemView.isMute());

        try {
            player.setLooping(true);
            player.setDataSource(getContext().getApplicationContext(), Uri.parse(playUrl));
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onLoadCompleteListener();
        }
    }

    /**
     * Stops only while playing, then resets, so start can give the player a new source.
     */
    public void reset() {
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
    }

    public void release() {
        player.stop();
        player.release();
    }

    /**
     * Returns 0 only when there is no player.
     */
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Scales the texture to cover the view at the video's aspect ratio and crops the overflow
     * around the centre. The TextureView stretches frames to its own size, so each axis is scaled
     * by the larger ratio divided by its own ratio. Example: a 1080x1920 view and a 1280x720 video
     * give scaleX 0.84375 and scaleY 2.667, so x is scaled by 3.16 and y by 1. A 720x1280 video
     * gives 1 on both axes.
     */
    private void updateTextureViewSize(double mVideoWidth, double mVideoHeight) {
        int width = mTextureView.getWidth();
        int height = mTextureView.getHeight();
        //获取中心点
        int centerX = width / 2;
        int centerY = height / 2;
        Matrix matrix = new Matrix();
        //计算缩放比例
        double scaleX = width * 1.0f / mVideoWidth;
        double scaleY = height * 1.0f / mVideoHeight;
        double value = Math.max(scaleX, scaleY);
        // 视频可能未等比缩放，X.Y缩放比例不一致
        matrix.setScale((float) (value / scaleX),
                (float) (value / scaleY),
                centerX, centerY);
        //对TextureView进行缩放处理
        mTextureView.setTransform(matrix);
    }

    public void setOnVideoStateListener(OnVideoStateListener listener) {
        mOnVideoStateListener = listener;
    }

    /**
     * The position callbacks come from onInfo. onUserPause and onUserResume come from the methods
     * of the same names.
     */
    public interface OnVideoStateListener {
        void onBufferingStart(int position);

        void onBufferingEnd(int position);

        void onRenderingStart(int position);

        void onUserPause();

        void onUserResume();
    }
}
