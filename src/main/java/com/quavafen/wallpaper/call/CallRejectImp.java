/*
 * Fallback rejecter that never ends a call and always returns false.
 */
package com.quavafen.wallpaper.call;

import android.content.Context;

/**
 * Description ： 挂断电话接口--空实现
 */
public class CallRejectImp implements ICallReject {

    @Override
    public boolean rejectCall(Context context) {
        return false;
    }
}
