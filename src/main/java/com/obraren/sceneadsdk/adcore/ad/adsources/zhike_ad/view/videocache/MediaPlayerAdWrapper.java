/*
 * Wraps the platform media player so that buffering, completion, error, prepared and video-size
 * callbacks are not lost when they fire before the caller registers a listener. The constructor
 * gives one CallbackProxy to the superclass setters. The overridden public setters only store
 * listeners in that proxy. When an event arrives with no listener, the proxy keeps its latest
 * arguments in a bean. Setting the listener later replays that event once and drops it.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.videocache;

import android.media.MediaPlayer;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 在设置监听之前发生的回调会被暂存，设置监听时再补发给监听
 */
public class MediaPlayerAdWrapper extends MediaPlayer {

    /**
     * Single proxy owned by this player and the only listener the superclass ever sees, so all
     * five callback kinds pass through it.
     */
    private final CallbackProxy mProxy = new CallbackProxy();

    public MediaPlayerAdWrapper() {
        super();
        // The super calls are required: the overridden setters below only update the proxy, so
        // calling them here would never attach the proxy to the real player.
        super.setOnBufferingUpdateListener(mProxy);
        super.setOnCompletionListener(mProxy);
        super.setOnVideoSizeChangedListener(mProxy);
        super.setOnErrorListener(mProxy);
        super.setOnPreparedListener(mProxy);
    }

    /**
     * The player is released first, then the proxy drops the caller's listeners so it holds no
     * references to them; events already stored in the proxy are left as they are.
     */
    @Override
    public void release() {
        super.release();
        mProxy.releases();
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mProxy.proxyOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mProxy.proxyOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mProxy.proxyOnErrorListener(listener);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mProxy.proxyPrepareListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mProxy.proxyOnVideoSizeChangeListener(listener);
    }

    /**
     * Holds the caller's listener and one pending event per callback kind. Each onX method
     * forwards straight to the listener when one is set, and otherwise overwrites the stored
     * event. Each proxyX method stores the listener and, if both it and a stored event exist,
     * replays the event and clears it, so a stored event is delivered at most once.
     */
    public static final class CallbackProxy implements OnBufferingUpdateListener,
            OnPreparedListener, OnCompletionListener, OnVideoSizeChangedListener, OnErrorListener {

        private OnBufferingUpdateListener mOnBufferingUpdateListener;
        private OnPreparedListener mOnPreparedListener;
        private OnCompletionListener mOnCompletionListener;
        private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
        private OnErrorListener mOnErrorListener;

        /**
         * Each slot keeps only the latest event of its kind: buffering 30 then 60 with no listener
         * leaves only 60, which is what a later listener receives.
         */
        private OnBufferingUpdateBean mOnBufferingUpdateEvent;
        private OnVideoSizeChangeBean mOnVideoSizeChangeEvent;
        private OnErrorBean mOnErrorEvent;
        private MediaPlayerBean mOnPrepareDoneEvent;
        private MediaPlayerBean mOnCompletionEvent;

        private CallbackProxy() {}

        /**
         * Passing null just clears the listener; a stored event then waits for a non-null
         * listener.
         */
        private void proxyOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
            mOnBufferingUpdateListener = listener;
            if (mOnBufferingUpdateListener != null && mOnBufferingUpdateEvent != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mOnBufferingUpdateEvent.player,
                        (mOnBufferingUpdateEvent.mPercent));
                mOnBufferingUpdateEvent = null;
            }
        }

        private void proxyOnCompletionListener(OnCompletionListener listener) {
            mOnCompletionListener = listener;

            if (mOnCompletionListener != null && mOnCompletionEvent != null) {
                mOnCompletionListener.onCompletion(mOnCompletionEvent.player);
                mOnCompletionEvent = null;
            }
        }

        private void proxyPrepareListener(OnPreparedListener listener) {
            mOnPreparedListener = listener;
            if (mOnPreparedListener != null && mOnPrepareDoneEvent != null) {
                mOnPreparedListener.onPrepared(mOnPrepareDoneEvent.player);
                mOnPrepareDoneEvent = null;
            }
        }

        private void proxyOnVideoSizeChangeListener(OnVideoSizeChangedListener listener) {
            mOnVideoSizeChangedListener = listener;
            if (mOnVideoSizeChangedListener != null && mOnVideoSizeChangeEvent != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(mOnVideoSizeChangeEvent.player,
                        mOnVideoSizeChangeEvent.mWidth,
                        mOnVideoSizeChangeEvent.mHeight);
                mOnVideoSizeChangeEvent = null;
            }
        }

        private void proxyOnErrorListener(OnErrorListener listener) {
            mOnErrorListener = listener;
            if (mOnErrorListener != null && mOnErrorEvent != null) {
                mOnErrorListener.onError(mOnErrorEvent.player,
                        mOnErrorEvent.mWhat, mOnErrorEvent.mExtra);
                mOnErrorEvent = null;
            }
        }

        /**
         * Only listeners are cleared, so any later callbacks are stored again rather than
         * forwarded.
         */
        private void releases() {
            mOnBufferingUpdateListener = null;
            mOnErrorListener = null;
            mOnPreparedListener = null;
            mOnCompletionListener = null;
            mOnVideoSizeChangedListener = null;
            LogUtils.logi(null, "MediaPlayerAdWrapper onReleases");
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            } else {
                // The bean is created once and reused, so repeated calls before a listener exists
                // only overwrite its fields.
                if (mOnBufferingUpdateEvent == null) {
                    mOnBufferingUpdateEvent = new OnBufferingUpdateBean();
                }
                mOnBufferingUpdateEvent.player = mp;
                mOnBufferingUpdateEvent.mPercent = percent;
            }

            LogUtils.logi(null, "MediaPlayerAdWrapper onBufferingUpdate " + percent);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            } else {
                if (mOnCompletionEvent == null) {
                    mOnCompletionEvent = new MediaPlayerBean();
                }
                mOnCompletionEvent.player = mp;
            }

            LogUtils.logi(null, "MediaPlayerAdWrapper onCompletion ");
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtils.logi(null, "MediaPlayerAdWrapper onError what " + what + ",extra : " + extra);
            if (mOnErrorListener != null) {
                return mOnErrorListener.onError(mp, what, extra);
            } else {
                if (mOnErrorEvent == null) {
                    mOnErrorEvent = new OnErrorBean();
                }
                mOnErrorEvent.player = mp;
                mOnErrorEvent.mWhat = what;
                mOnErrorEvent.mExtra = extra;
            }

            // With no listener the error counts as unhandled. Under the platform contract, a false
            // return makes the player call its completion listener, which is this proxy, so a
            // completion event is stored too. A replayed error's return value is discarded in
            // proxyOnErrorListener.
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            } else {
                if (mOnPrepareDoneEvent == null) {
                    mOnPrepareDoneEvent = new MediaPlayerBean();
                }
                mOnPrepareDoneEvent.player = mp;
            }

            LogUtils.logi(null, "MediaPlayerAdWrapper onPrepared ");
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
            } else {
                if (mOnVideoSizeChangeEvent == null) {
                    mOnVideoSizeChangeEvent = new OnVideoSizeChangeBean();
                }
                mOnVideoSizeChangeEvent.player = mp;
                mOnVideoSizeChangeEvent.mWidth = width;
                mOnVideoSizeChangeEvent.mHeight = height;
            }

            LogUtils.logi(null, "MediaPlayerAdWrapper onVideoSizeChanged " + width + "-" + height);
        }
    }

    /**
     * Holders for a stored event's arguments; the private constructors still let CallbackProxy
     * create them because nested classes share private access.
     */
    public static class MediaPlayerBean {
        public MediaPlayer player;

        private MediaPlayerBean() {}
    }

    public static final class OnBufferingUpdateBean extends MediaPlayerBean {
        private int mPercent;

        private OnBufferingUpdateBean() {}
    }

    public static final class OnVideoSizeChangeBean extends MediaPlayerBean {
        private int mWidth;
        private int mHeight;

        private OnVideoSizeChangeBean() {}
    }

    /**
     * Adds the what and extra codes exactly as passed to onError.
     */
    public static final class OnErrorBean extends MediaPlayerBean {
        private int mWhat;
        private int mExtra;

        private OnErrorBean() {}
    }
}
