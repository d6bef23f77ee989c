package com.quavafen.wallpaper.call;

import android.content.Context;

/**
 * Description ：接听电话接口
 */
public interface ICallAccept {

    /**
     * 接听电话
     */
    boolean acceptCall(Context context);
}
