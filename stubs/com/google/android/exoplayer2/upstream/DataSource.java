package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.10's DataSource: only its Factory is used, and here a factory names
 * the user agent that HTTP requests for the media send.
 */
public interface DataSource {

    interface Factory {

        String getUserAgent();
    }
}
