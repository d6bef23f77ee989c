package com.quavafen.wallpaper.utils;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * An ad for one list cell that loads ahead and shows once both the ad has loaded and the cell
 * is on screen: show before the load has finished is kept and carried out on load, and a load
 * that finishes while the cell is off screen waits for the next show. Every callback is passed on
 * to the given listener.
 */
public class PreloadAdWorker {

    private final AdWorker mAdWorker;
    private final BaseViewHolder mHolder;
    private final IAdListener mListener;
    private boolean mLoaded;
    private Activity mPendingActivity;

    public PreloadAdWorker(Activity activity, String adId, AdWorkerParams params, BaseViewHolder holder, IAdListener listener) {
        mHolder = holder;
        mListener = listener;
        mAdWorker = new AdWorker(activity, new SceneAdRequest(adId), params, new Listener());
    }

    public void load() {
        mLoaded = false;
        mAdWorker.load();
    }

    public void show(Activity activity) {
        if (mLoaded) {
            mAdWorker.show(activity);
        } else {
            mPendingActivity = activity;
        }
    }

    private class Listener implements IAdListener {

        @Override
        public void onAdLoaded() {
            mLoaded = true;
            if (mListener != null) {
                mListener.onAdLoaded();
            }
            Activity activity = mPendingActivity;
            mPendingActivity = null;
            if (activity != null && mHolder.itemView.isAttachedToWindow()) {
                mAdWorker.show(activity);
            }
        }

        @Override
        public void onAdFailed(String msg) {
            mPendingActivity = null;
            if (mListener != null) {
                mListener.onAdFailed(msg);
            }
        }

        @Override
        public void onAdShowed() {
            if (mListener != null) {
                mListener.onAdShowed();
            }
        }

        @Override
        public void onAdShowFailed() {
            if (mListener != null) {
                mListener.onAdShowFailed();
            }
        }

        @Override
        public void onAdClicked() {
            if (mListener != null) {
                mListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (mListener != null) {
                mListener.onAdClosed();
            }
        }

        @Override
        public void onRewardFinish() {
            if (mListener != null) {
                mListener.onRewardFinish();
            }
        }

        @Override
        public void onStimulateSuccess() {
            if (mListener != null) {
                mListener.onStimulateSuccess();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (mListener != null) {
                mListener.onSkippedVideo();
            }
        }

        @Override
        public void onVideoFinish() {
            if (mListener != null) {
                mListener.onVideoFinish();
            }
        }
    }
}
