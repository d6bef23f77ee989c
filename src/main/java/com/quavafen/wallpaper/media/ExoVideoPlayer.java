/*
 * Plays a video through ExoPlayer. The player is created once in the constructor, and playVideo
 * builds an extractor media source from videoSource, prepares it and starts playback as soon as it
 * is ready. Pause and resume only toggle play-when-ready. Video size changes are forwarded as
 * width and height to the base listener.
 */
package com.quavafen.wallpaper.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

public class ExoVideoPlayer extends BaseVideoPlayer {

    private Context mContext;

    private SimpleExoPlayer mExoPlayer;

    public ExoVideoPlayer(Context context) {
        mContext = context;
        mExoPlayer = ExoPlayerFactory.newSimpleInstance(context);
        // Rotation and pixel aspect ratio are dropped. Only width and height reach the listener.
        mExoPlayer.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                if (null != videoSizeListener) {
                    videoSizeListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    @Override
    public void playVideo() {
        // The user agent is built from the app's package name. Each call to playVideo creates a
        // new data source factory and media source.
        DefaultDataSourceFactory sourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, mContext.getPackageName()));

        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(sourceFactory).createMediaSource(Uri.parse(videoSource));
        mExoPlayer.prepare(mediaSource);
        // Set right after prepare returns, not once buffering finishes. canPlay is therefore true
        // before any frame is ready.
        prepared = true;
        mExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void stopVideo() {
        // Stops playback but keeps the player instance. The prepared flag stays true.
        mExoPlayer.stop();
    }

    @Override
    public void pause() {
        if (null != mExoPlayer) {
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void resume() {
        if (null != mExoPlayer) {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean canPlay() {
        return prepared;
    }

    @Override
    public long getDuration() {
        if (null != mExoPlayer) {
            // Returns whatever ExoPlayer reports, which may not be a real length before the media
            // is ready.
            return mExoPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void release() {
        mExoPlayer.release();
        // The player is not recreated afterwards. This instance should not be played again.
        prepared = false;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer takes one volume value, so only leftVolume is applied and rightVolume is
        // ignored.
        mExoPlayer.setVolume(leftVolume);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mExoPlayer.setVideoSurfaceHolder(surfaceHolder);
    }

    @Override
    public boolean isPlaying() {
        // Returns false regardless of playback state.
        return false;
    }

    @Override
    public void setSurface(Surface surface) {
        mExoPlayer.setVideoSurface(surface);
    }
}
