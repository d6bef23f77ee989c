package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2.10's SimpleExoPlayer, played by android.media.MediaPlayer: prepare
 * opens the media source's Uri (sending the data source factory's user agent), and playback
 * runs once prepared while play-when-ready is set.
 */
public class SimpleExoPlayer {

    private static final String TAG = "SimpleExoPlayer";

    /** The duration while it is not known (ExoPlayer's C.TIME_UNSET). */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context mContext;
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private final List<VideoListener> mVideoListeners = new CopyOnWriteArrayList<>();
    private boolean mPlayWhenReady;
    private boolean mPrepared;

    SimpleExoPlayer(Context context) {
        mContext = context.getApplicationContext();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mPlayWhenReady) {
                mp.start();
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (VideoListener listener : mVideoListeners) {
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
    }

    public void addVideoListener(VideoListener listener) {
        mVideoListeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        mMediaPlayer.reset();
        mPrepared = false;
        try {
            mMediaPlayer.setDataSource(mContext, mediaSource.getUri(),
                    Collections.singletonMap("User-Agent", mediaSource.getDataSourceFactory().getUserAgent()));
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.w(TAG, "cannot open " + mediaSource.getUri(), e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (!mPrepared) {
            return;
        }
        if (playWhenReady) {
            mMediaPlayer.start();
        } else if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /** Stops playback and drops the media; prepare must be called again to play. */
    public void stop() {
        mMediaPlayer.reset();
        mPrepared = false;
    }

    public void release() {
        mMediaPlayer.release();
        mPrepared = false;
    }

    public long getDuration() {
        if (!mPrepared) {
            return TIME_UNSET;
        }
        int duration = mMediaPlayer.getDuration();
        return duration < 0 ? TIME_UNSET : duration;
    }

    public void setVolume(float volume) {
        mMediaPlayer.setVolume(volume, volume);
    }

    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        mMediaPlayer.setDisplay(surfaceHolder);
    }

    public void setVideoSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }
}
