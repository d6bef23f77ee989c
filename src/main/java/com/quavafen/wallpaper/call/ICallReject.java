package com.quavafen.wallpaper.call;

import android.content.Context;

/**
 * Description ： 封装挂断电话接口
 */
public interface ICallReject {

    /**
     * 挂断电话
     *
     * @return 是否挂断成功
     */
    boolean rejectCall(Context context);
}
