/*
 * An abstract audio player contract that concrete players implement. It covers play, pause,
 * resume, stop, reset, volume and release, plus the shared source and prepared state.
 */
package com.quavafen.wallpaper.media;

/**
 * 音频播放器 基类
 */
public abstract class BaseAudioPlayer {

    public String audioSource; // 音频链接
    /**
     * Public and written directly by subclasses. It starts false for every new instance.
     */
    public boolean prepared = false;

    public abstract boolean canPlay();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void playAudio(String audioSource);

    public abstract void release();

    public abstract void reset();

    public abstract void resume();

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void stopAudio();
}
