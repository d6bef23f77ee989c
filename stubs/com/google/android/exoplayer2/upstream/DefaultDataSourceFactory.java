package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2.10's DefaultDataSourceFactory: reads local and HTTP media, sending
 * the given user agent.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String mUserAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public String getUserAgent() {
        return mUserAgent;
    }
}
