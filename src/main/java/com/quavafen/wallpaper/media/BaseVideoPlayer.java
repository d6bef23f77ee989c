/*
 * An abstract video player contract shared by the ExoPlayer and ijkplayer wrappers. Callers set a
 * source with setVideoSource and attach a display or surface, then call playVideo. Subclasses
 * report preparation through the public prepared flag and forward size changes to the optional
 * listener.
 */
package com.quavafen.wallpaper.media;

import android.view.Surface;
import android.view.SurfaceHolder;

public abstract class BaseVideoPlayer {

    /**
     * Subclasses set this when a source is prepared and clear it on reset or release. canPlay in
     * both subclasses returns it.
     */
    public boolean prepared = false;

    public String videoSource; // 视频链接
    /**
     * May be null. Both subclasses check it before forwarding a size change.
     */
    public OnVideoSizeChangedListener videoSizeListener;

    public abstract void playVideo();

    public abstract void stopVideo();

    public abstract void pause();

    public abstract void resume();

    public abstract void reset();

    public abstract boolean canPlay();

    public abstract long getDuration();

    public abstract void release();

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setDisplay(SurfaceHolder surfaceHolder);

    public abstract boolean isPlaying();

    public abstract void setSurface(Surface surface);

    /**
     * Must be called before playVideo. The ijk player returns early on an empty source, and the
     * Exo player parses this value as a Uri.
     */
    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeListener = listener;
    }

    public interface OnVideoSizeChangedListener{
        void onVideoSizeChanged(int width, int height);
    }
}
