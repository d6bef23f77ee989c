/*
 * Declares the player contract that subclasses implement for playback and surface binding. The
 * base class itself only stores the source path, the prepared flag and the size-change listener,
 * and subclasses read these when they act.
 */
package com.obraren.wallpapersdk.media;

import android.view.Surface;
import android.view.SurfaceHolder;

public abstract class BaseVideoPlayer {
	/**
	 * NativeVideoPlayer sets this when preparation finishes and clears it on reset, stop or release.
	 */
	public boolean prepared = false;
	/**
	 * Held as given; a subclass's playVideo is what loads it, so changing it alone does not switch
	 * playback.
	 */
	public String videoSource;
	/**
	 * May be null; callers of the listener must check before use.
	 */
	public OnVideoSizeChangedListener sizeChangedListener;

	abstract public boolean canPlay();

	abstract public long getDuration();

	abstract public boolean isPlaying();

	public abstract void pause();

	public abstract void playVideo();

	public abstract void release();

	public abstract void reset();

	public abstract void resume();

	abstract public void setDisplay(SurfaceHolder surfaceHolder);

	/**
	 * Replaces any earlier listener, so only one receives size changes.
	 */
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		sizeChangedListener = listener;
	}

	public abstract void setSurface(Surface surface);

	public void setVideoSource(String source) {
		videoSource = source;
	}

	public abstract void setVolume(float v1, float v2);

	public abstract void stopVideo();

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(int w, int h);
	}
}
