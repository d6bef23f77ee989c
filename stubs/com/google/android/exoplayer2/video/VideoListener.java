package com.google.android.exoplayer2.video;

/**
 * Stand-in for ExoPlayer 2.10's VideoListener: told the size of the video once it is known.
 */
public interface VideoListener {

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
