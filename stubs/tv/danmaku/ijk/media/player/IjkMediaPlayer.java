package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (not served; the real player is native), played by
 * android.media.MediaPlayer. Like ijkplayer, it takes start, stop, pause and the duration in any
 * state: before preparation they do nothing (the duration is 0), and after release it is not
 * playing.
 */
public class IjkMediaPlayer extends AbstractMediaPlayer {

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private boolean mPrepared;
    private boolean mReleased;

    public IjkMediaPlayer() {
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            notifyOnPrepared();
        });
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> notifyOnVideoSizeChanged(width, height, 1, 1));
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    /** Stops playback; the media must be prepared again to play. */
    @Override
    public void stop() {
        if (mPrepared) {
            mMediaPlayer.stop();
            mPrepared = false;
        }
    }

    @Override
    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
        mPrepared = false;
    }

    @Override
    public void release() {
        mMediaPlayer.release();
        mPrepared = false;
        mReleased = true;
    }

    @Override
    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isPlaying() {
        return !mReleased && mMediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mMediaPlayer.setDisplay(surfaceHolder);
    }
}
