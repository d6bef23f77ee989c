/*
 * Plays an audio source through one MediaPlayer, with control commands posted as messages to a
 * dedicated HandlerThread so they run there one after another in the order requested. playAudio
 * stores the source and posts PLAY, and the handler resets the player, sets the source and
 * prepares it asynchronously. The prepared listener sets the inherited prepared flag and posts
 * START, and each completion posts REPLAY, which rewinds and starts again, so a source loops. The
 * prepared flag gates START and isPlaying and is cleared by reset, STOP and RELEASE. RELEASE frees
 * the player and quits the thread, ending all queued work.
 */
package com.quavafen.wallpaper.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obraren.xmoss.utils.LambdaUtil;

import java.io.IOException;

public class NativeAudioPlayer extends BaseAudioPlayer {
    /**
     * Message codes for the handler; handleMessage only compares them for equality, so each just
     * needs a distinct value.
     */
    private static final int PLAY = 0x2;
    private static final int STOP = 0x4;
    private static final int START = 0x8;
    private static final int PAUSE = 0x10;
    private static final int RELEASE = 0x20;
    private static final int REPLAY = 0x40;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private MediaPlayer mMediaPlayer;
    /**
     * Marks the player ready and posts START, so the start is queued in order with the other
     * commands on the handler thread instead of running inside the callback.
     */
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            getAudioHandler(NativeAudioPlayer.this).sendEmptyMessage(START);
        }
    };
    /**
     * Each finished pass posts REPLAY, which makes the source loop.
     */
    private MediaPlayer.OnCompletionListener mCompletedListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            getAudioHandler(NativeAudioPlayer.this).sendEmptyMessage(REPLAY);
        }
    };
    /**
     * Returning false reports the error as unhandled, so MediaPlayer goes on to call the
     * completion listener, which posts REPLAY.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    /**
     * The command thread is started before the player exists, so by the time any listener fires
     * there is a handler to post to.
     */
    public NativeAudioPlayer() {
        mHandlerThread = new HandlerThread("media_player");
        mHandlerThread.start();
        mHandler = new MediaHandler(mHandlerThread.getLooper());

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletedListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
    }

    /**
     * Static accessors the listeners and the inner handler use to reach the handler and the
     * current player; the player accessor returns null once RELEASE has run.
     */
    public static Handler getAudioHandler(NativeAudioPlayer player) {
        return player.mHandler;
    }

    public static MediaPlayer getAudioMediaPlayer(NativeAudioPlayer player) {
        return player.mMediaPlayer;
    }

    /**
     * True only from onPrepared until the next reset, STOP or RELEASE.
     */
    @Override
    public boolean canPlay() {
        return prepared;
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
    public void playAudio(String source) {
        // A null or empty source is ignored and current playback is left as it is.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // The handler reads audioSource only when PLAY runs, so two calls made before the first is
        // handled both prepare the second source.
        audioSource = source;
        mHandler.sendEmptyMessage(PLAY);
    }

    @Override
    public void release() {
        mHandler.sendEmptyMessage(RELEASE);
    }

    /**
     * Stops only if playing, then returns the player to idle and clears prepared so START and
     * isPlaying ignore it until the next onPrepared; it runs on whatever thread calls it.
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

    @Override
    public void resume() {
        // START only starts a prepared player; before preparation finishes it does nothing, and
        // the START posted by onPrepared begins playback.
        mHandler.sendEmptyMessage(START);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Applied at once on the calling thread rather than queued; skipped after RELEASE has
        // dropped the player.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * STOP acts only while playing and clears prepared, so resume has no effect until a new
     * playAudio prepares the source again.
     */
    @Override
    public void stopAudio() {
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
            getAudioMediaPlayer(NativeAudioPlayer.this).seekTo(0);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY: {
                    if (getAudioMediaPlayer(NativeAudioPlayer.this) != null) {
                        // Reset on this thread, in turn with the other commands, so setDataSource
                        // sees an idle player even when a previous source is still preparing.
                        reset();
                        try {
                            // An IOException is logged and nothing is prepared.
                            getAudioMediaPlayer(NativeAudioPlayer.this).setDataSource(audioSource);
                            getAudioMediaPlayer(NativeAudioPlayer.this).prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case START: {
                    if (getAudioMediaPlayer(NativeAudioPlayer.this) != null && canPlay()) {
                        getAudioMediaPlayer(NativeAudioPlayer.this).start();
                    }
                    break;
                }
                case STOP: {
                    if (getAudioMediaPlayer(NativeAudioPlayer.this) != null && getAudioMediaPlayer(NativeAudioPlayer.this).isPlaying()) {
                        getAudioMediaPlayer(NativeAudioPlayer.this).stop();
                        prepared = false;
                    }
                    break;
                }
                case PAUSE: {
                    if (getAudioMediaPlayer(NativeAudioPlayer.this) != null) {
                        getAudioMediaPlayer(NativeAudioPlayer.this).pause();
                    }
                    break;
                }
                case RELEASE: {
                    if (getAudioMediaPlayer(NativeAudioPlayer.this) != null) {
                        getAudioMediaPlayer(NativeAudioPlayer.this).release();
                        // Dropping the player makes later calls and messages skip it.
                        mMediaPlayer = null;
                        prepared = false;
                    }
                    // Quitting the looper discards commands still queued behind this one, and
                    // later sends return false without running, so the object is done after this.
                    mHandlerThread.quit();
                    break;
                }
                case REPLAY: {
                    if (getAudioMediaPlayer(NativeAudioPlayer.this) != null) {
                        try {
                            // The rewind goes through LambdaUtil.safe; if start throws
                            // IllegalStateException it is logged and no further completion
                            // arrives, so looping ends.
                            LambdaUtil.safe(() -> seekToStart());
                            getAudioMediaPlayer(NativeAudioPlayer.this).start();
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
