/*
 * Passes cancel, fail and success share events, with their message string, to the wrapped
 * listener. When that listener is null, each event is dropped without an error, so callers can
 * wrap a listener that may be absent.
 */
package com.obraren.sceneadsdk.csjgame;

import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener;

public class WrapperShareEventListener implements ShareEventListener {

    private ShareEventListener shareEventListener;

    public WrapperShareEventListener(ShareEventListener shareEventListener) {
        this.shareEventListener = shareEventListener;
    }

    @Override
    public void onCancel(String s) {
        if (shareEventListener != null) {
            shareEventListener.onCancel(s);
        }
    }

    @Override
    public void onFail(String s) {
        if (shareEventListener != null) {
            shareEventListener.onFail(s);
        }
    }

    @Override
    public void onSuccess(String s) {
        if (shareEventListener != null) {
            shareEventListener.onSuccess(s);
        }
    }
}
