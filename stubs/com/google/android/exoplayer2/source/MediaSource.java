package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2.10's MediaSource: here it only carries what the MediaPlayer-backed
 * player opens, the media's Uri and the factory that names the user agent.
 */
public interface MediaSource {

    Uri getUri();

    DataSource.Factory getDataSourceFactory();
}
