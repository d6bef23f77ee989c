/*
 * Plays a video through ijkplayer in a loop. playVideo sets the data source and starts
 * asynchronous preparation. When preparation completes, the prepared listener marks the player
 * ready and starts it, so playback begins without a separate call. reset returns the player to
 * idle and clears the prepared flag, after which resume does nothing until playVideo runs again.
 */
package com.quavafen.wallpaper.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * IJK视频播放器
 */
public class IjkVideoPlayer extends BaseVideoPlayer {

    private Context mContext;

    private AbstractMediaPlayer mIjkPlayer;

    public IjkVideoPlayer(Context context) {
        mContext = context;
        mIjkPlayer = new IjkMediaPlayer();

        // Registered in the constructor, so every preparation of this player ends with an
        // automatic start.
        mIjkPlayer.setOnPreparedListener(mOnPreparedListener);
        mIjkPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                if (null != videoSizeListener) {
                    videoSizeListener.onVideoSizeChanged(width, height);
                }
            }

        });
    }

    /**
     * Runs when prepareAsync finishes. It sets prepared before starting, so canPlay and resume
     * already see the ready state.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            prepared = true;
            if (getMediaPlayer(IjkVideoPlayer.this) != null) {
                getMediaPlayer(IjkVideoPlayer.this).start();
            }
        }
    };

    /**
     * Static accessor that returns the wrapped player of the given instance. The prepared listener
     * uses it to reach the outer player.
     */
    public static AbstractMediaPlayer getMediaPlayer(IjkVideoPlayer ijkPlayer) {
        return ijkPlayer.mIjkPlayer;
    }

    @Override
    public void playVideo() {
        // An empty or null source returns silently, and prepared stays false.
        if (TextUtils.isEmpty(videoSource)) {
            return;
        }

        try {
            mIjkPlayer.setDataSource(videoSource);
            mIjkPlayer.prepareAsync();
            // Looping is set after preparation has been requested. Playback then repeats until it
            // is stopped or reset.
            mIjkPlayer.setLooping(true);
        } catch (IOException e) {
            // A failure to set the source is only printed. prepared stays false, so resume does
            // nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void stopVideo() {
        // Only a playing player is stopped. A paused player is left as it is.
        if (null != mIjkPlayer && mIjkPlayer.isPlaying()) {
            mIjkPlayer.stop();
        }
    }

    @Override
    public void pause() {
        if (null != mIjkPlayer) {
            mIjkPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (null != mIjkPlayer) {
            // Before preparation completes, or after reset or release, resume does nothing.
            if (canPlay()) {
                mIjkPlayer.start();
            }
        }
    }

    @Override
    public void reset() {
        if (null != mIjkPlayer) {
            if (mIjkPlayer.isPlaying()) {
                mIjkPlayer.stop();
            }
            // Stops first if playing, then resets to idle. Clearing prepared means playVideo must
            // run again before playback.
            mIjkPlayer.reset();
            prepared = false;
        }
    }

    @Override
    public boolean canPlay() {
        return prepared;
    }

    @Override
    public long getDuration() {
        if (null != mIjkPlayer) {
            return mIjkPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return mIjkPlayer.isPlaying();
    }

    @Override
    public void release() {
        if (null != mIjkPlayer) {
            mIjkPlayer.release();
            prepared = false;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Unlike the Exo player, both channel volumes are applied.
        mIjkPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (null != mIjkPlayer) {
            mIjkPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (null != mIjkPlayer) {
            mIjkPlayer.setSurface(surface);
        }
    }
}
