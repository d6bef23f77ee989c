/*
 * Plays a video file by queuing each control request as a message on one dedicated thread, where a
 * handler applies it to a single MediaPlayer in arrival order. Loading is asynchronous: PLAY
 * resets the player and starts preparation, and the prepared callback sets the shared prepared
 * flag and queues START. Completion queues REPLAY, which seeks to zero and restarts, so playback
 * loops. RELEASE frees the player and stops the thread.
 */
package com.obraren.wallpapersdk.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class NativeVideoPlayer extends BaseVideoPlayer {
	/**
	 * Each code is a distinct message value for the handler's switch.
	 */
	private static final int PAUSE = 16;
	private static final int PLAY = 2;
	private static final int RELEASE = 32;
	private static final int REPLAY = 64;
	private static final int RESET = 128;
	private static final int START = 8;
	private static final int STOP = 4;
	private static final String TAG = "NativeVideoPlayer";
	private Handler mHandler;
	private HandlerThread mHandlerThread;
	private MediaPlayer mMediaPlayer;
	/**
	 * Sending REPLAY here turns every end of playback into a restart from the beginning.
	 */
	private MediaPlayer.OnCompletionListener mCompletedListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer arg0) {
			NativeVideoPlayer.this.mHandler.sendEmptyMessage(REPLAY);
		}
	};
	/**
	 * Returning false means MediaPlayer treats the error as unhandled and also calls the
	 * completion listener, which queues REPLAY.
	 */
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer arg0, int what, int extra) {
			return false;
		}
	};
	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			prepared = true;
			// Playback starts only once asynchronous preparation has finished.
			NativeVideoPlayer.this.mHandler.sendEmptyMessage(START);
		}
	};

	/**
	 * The handler thread must be running before any control method is called, because each one
	 * only posts to mHandler.
	 */
	public NativeVideoPlayer() {
		mHandlerThread = new HandlerThread("media_player");
		mHandlerThread.start();
		mHandler = new MediaHandler(mHandlerThread.getLooper());
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnCompletionListener(mCompletedListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if (sizeChangedListener != null)
					sizeChangedListener.onVideoSizeChanged(width, height);
			}
		});
	}

	@Override
	public boolean canPlay() {
		return prepared;
	}

	@Override
	public long getDuration() {
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
	}

	@Override
	public boolean isPlaying() {
		// Returns false until preparation finishes, and any exception from the player is reported
		// as not playing.
		if (mMediaPlayer == null || !canPlay())
			return false;
		boolean isPlaying = false;
		try {
			isPlaying = mMediaPlayer.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPlaying;
	}

	public void pause() {
		this.mHandler.sendEmptyMessage(PAUSE);
	}

	/**
	 * An empty or null source is ignored; otherwise the real work happens later on the handler
	 * thread.
	 */
	public void playVideo() {
		if (TextUtils.isEmpty(videoSource))
			return;
		this.mHandler.sendEmptyMessage(PLAY);
	}

	public void release() {
		mHandler.sendEmptyMessage(RELEASE);
	}

	public void reset() {
		mHandler.sendEmptyMessage(RESET);
	}

	/**
	 * START is dropped while prepared is false. After setVideoSource, playVideo and then resume, a
	 * START handled before preparation ends does nothing, and the START from onPrepared begins
	 * playback.
	 */
	public void resume() {
		this.mHandler.sendEmptyMessage(START);
	}

	/**
	 * Unlike the control methods, this and the next two setters call MediaPlayer directly on the
	 * caller's thread.
	 */
	@Override
	public void setDisplay(SurfaceHolder holder) {
		mMediaPlayer.setDisplay(holder);
	}

	@Override
	public void setSurface(Surface surface) {
		mMediaPlayer.setSurface(surface);
	}

	public void setVolume(float leftVolume, float rightVolume) {
		mMediaPlayer.setVolume(leftVolume, rightVolume);
	}

	public void stopVideo() {
		this.mHandler.sendEmptyMessage(STOP);
	}

	public class MediaHandler extends Handler {
		public MediaHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PLAY:// 播放
					// Stops the current clip if it is playing, returns the player to idle and
					// clears prepared before loading the new source. If setDataSource throws
					// IOException, the trace is printed and the player stays reset.
					if (mMediaPlayer != null) {
						try {
							if (isPlaying())
								mMediaPlayer.stop();
							mMediaPlayer.reset();
							prepared = false;
							mMediaPlayer.setDataSource(videoSource);
							mMediaPlayer.prepareAsync();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				case STOP:// 停止
					// A paused player is not playing, so STOP leaves it paused and still prepared.
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
						prepared = false;
					}
					break;
				case PAUSE:// 暂停
					if (mMediaPlayer != null && mMediaPlayer.isPlaying())
						mMediaPlayer.pause();
					break;
				case START:
					if (mMediaPlayer != null && canPlay())
						mMediaPlayer.start();
					break;
				// Restarts from the first frame; an IllegalStateException is printed and ignored.
				case REPLAY:
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.seekTo(0);
							mMediaPlayer.start();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
					break;
				case RESET:
					if (mMediaPlayer != null) {
						try {
							if (isPlaying())
								mMediaPlayer.stop();
							mMediaPlayer.reset();
						} catch (Exception e) {
							e.printStackTrace();
						}
						prepared = false;
					}
					break;
				case RELEASE:
					// After the looper quits, messages sent to mHandler are no longer delivered,
					// so this player cannot be used again.
					if (mMediaPlayer != null) {
						mMediaPlayer.release();
						prepared = false;
					}
					mHandlerThread.quit();
					break;
			}

		}

	}
}
