package com.quavafen.wallpaper.call;

import android.content.Context;

/**
 * Fallback below API 21. Accepting a call is not supported here, so it always returns false.
 */
public class CallAcceptApiLow implements ICallAccept {

    @Override
    public boolean acceptCall(Context ctx) {

        return false;

    }
}
