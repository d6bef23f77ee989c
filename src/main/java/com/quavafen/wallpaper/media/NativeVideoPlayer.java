/*
 * Plays a video through one MediaPlayer, with control commands posted as messages to a dedicated
 * HandlerThread and run there in order. playVideo posts PLAY once the inherited videoSource is
 * non-empty, and the handler sets that source and prepares asynchronously. The prepared listener
 * sets prepared and posts START, and each completion posts REPLAY so the video loops. Display,
 * surface and volume calls go straight to the player on the caller's thread, and size changes are
 * forwarded to videoSizeListener when one is set. RELEASE frees the player and quits the thread,
 * ending all queued work.
 */
package com.quavafen.wallpaper.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obraren.xmoss.utils.LambdaUtil;

import java.io.IOException;

public class NativeVideoPlayer extends BaseVideoPlayer {
    /**
     * Message codes for the handler; they are only compared for equality, so each just needs a
     * distinct value.
     */
    private static final int PLAY = 0x2;
    private static final int STOP = 0x4;
    private static final int START = 0x8;
    private static final int PAUSE = 0x10;
    private static final int RELEASE = 0x20;
    private static final int REPLAY = 0x40;
    private MediaPlayer mMediaPlayer;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Sets prepared and queues START behind any earlier commands instead of starting inside the
     * callback.
     */
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            getVideoHandler(NativeVideoPlayer.this).sendEmptyMessage(START);
        }
    };
    /**
     * Posting REPLAY on every completion is what makes the video loop.
     */
    private MediaPlayer.OnCompletionListener mCompletedListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            getVideoHandler(NativeVideoPlayer.this).sendEmptyMessage(REPLAY);
        }
    };
    /**
     * Returning false reports the error as unhandled, so MediaPlayer then calls the completion
     * listener, which posts REPLAY.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /**
     * The command thread exists before the player, so listeners always have a handler to post to.
     */
    public NativeVideoPlayer() {
        mHandlerThread = new HandlerThread("media_player");
        mHandlerThread.start();
        mHandler = new MediaHandler(mHandlerThread.getLooper());

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletedListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        // Forwards the new width and height only when a listener has been set; with none set the
        // change is dropped.
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    /**
     * Static accessors the listeners and the inner handler use to reach this instance's handler
     * and player.
     */
    public static Handler getVideoHandler(NativeVideoPlayer player) {
        return player.mHandler;
    }

    public static MediaPlayer getVideoMediaPlayer(NativeVideoPlayer player) {
        return player.mMediaPlayer;
    }

    /**
     * True only from onPrepared until the next reset, STOP or RELEASE.
     */
    @Override
    public boolean canPlay() {
        return prepared;
    }

    /**
     * Returns the player's duration in milliseconds, or 0 when there is no player.
     */
    @Override
    public long getDuration() {
        if(mMediaPlayer!=null)
          return mMediaPlayer.getDuration();
        return 0l;
    }

    @Override
    public boolean isPlaying() {
        // Runs on the caller's thread; prepared is checked first and any exception from
        // MediaPlayer.isPlaying yields false.
        if (mMediaPlayer != null && canPlay()) {
            try {
                return mMediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void pause() {
        mHandler.sendEmptyMessage(PAUSE);
    }

    @Override
    public void playVideo() {
        // The source must already be set on videoSource; a null or empty value posts nothing.
        if (TextUtils.isEmpty(videoSource)) {
            return;
        }
        mHandler.sendEmptyMessage(PLAY);
    }

    @Override
    public void release() {
        mHandler.sendEmptyMessage(RELEASE);
    }

    /**
     * Stops only if playing, then returns the player to idle and clears prepared so START and
     * isPlaying ignore it until the next onPrepared; it runs on the calling thread.
     */
    @Override
    public void reset() {
        if (mMediaPlayer != null) {
            if (isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            prepared = false;
        }
    }

    /**
     * START only starts a prepared player; before preparation ends it does nothing and the START
     * from onPrepared begins playback.
     */
    @Override
    public void resume() {
        mHandler.sendEmptyMessage(START);
    }

    /**
     * Display, surface and volume calls go to the player directly on the calling thread, not
     * through the command queue.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * STOP acts only while playing and clears prepared, so resume does nothing until playVideo
     * prepares the source again.
     */
    @Override
    public void stopVideo() {
        mHandler.sendEmptyMessage(STOP);
    }

    /**
     * Handles each queued command in arrival order on the media thread, so queued player calls do
     * not overlap one another.
     */
    public class MediaHandler extends Handler {

        public MediaHandler(Looper looper) {
            super(looper);
        }

        private void seekToStart() {
            getVideoMediaPlayer(NativeVideoPlayer.this).seekTo(0);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY: {
                    // The source is read when PLAY runs, so it is the value of videoSource at that
                    // moment; an IOException is logged and nothing is prepared.
                    if (getVideoMediaPlayer(NativeVideoPlayer.this) != null) {
                        try {
                            getVideoMediaPlayer(NativeVideoPlayer.this).setDataSource(videoSource);
                            getVideoMediaPlayer(NativeVideoPlayer.this).prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case START: {
                    if (getVideoMediaPlayer(NativeVideoPlayer.this) != null && canPlay()) {
                        getVideoMediaPlayer(NativeVideoPlayer.this).start();
                    }
                    break;
                }
                case STOP: {
                    if (getVideoMediaPlayer(NativeVideoPlayer.this) != null && getVideoMediaPlayer(NativeVideoPlayer.this).isPlaying()) {
                        getVideoMediaPlayer(NativeVideoPlayer.this).stop();
                        prepared = false;
                    }
                    break;
                }
                case PAUSE: {
                    if (getVideoMediaPlayer(NativeVideoPlayer.this) != null) {
                        getVideoMediaPlayer(NativeVideoPlayer.this).pause();
                    }
                    break;
                }
                case RELEASE: {
                    if (getVideoMediaPlayer(NativeVideoPlayer.this) != null) {
                        getVideoMediaPlayer(NativeVideoPlayer.this).release();
                        prepared = false;
                    }
                    // Quitting the looper discards commands still queued behind this one, and
                    // later sends return false without running.
                    mHandlerThread.quit();
                    break;
                }
                case REPLAY: {
                    if (getVideoMediaPlayer(NativeVideoPlayer.this) != null) {
                        try {
                            // The rewind goes through LambdaUtil.safe; if start throws
                            // IllegalStateException it is logged and no further completion
                            // arrives, so looping ends.
                            LambdaUtil.safe(() -> seekToStart());
                            getVideoMediaPlayer(NativeVideoPlayer.this).start();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                }
            }
        }
    }
}
