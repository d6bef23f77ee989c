package com.obraren.sceneadsdk.base.net;

import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

/**
 * Hands a request's result to its listener on the main thread.
 */
public class NetRequestNotify {

    public static <T> void success(ICommonRequestListener<T> listener, T data) {
        if (listener != null) {
            ThreadUtils.runInUIThread(() -> listener.onSuccess(data));
        }
    }

    public static <T> void error(ICommonRequestListener<T> listener, String msg) {
        if (listener != null) {
            ThreadUtils.runInUIThread(() -> listener.onFail(msg));
        }
    }
}
