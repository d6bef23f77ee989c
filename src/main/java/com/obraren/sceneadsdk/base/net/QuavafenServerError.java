package com.obraren.sceneadsdk.base.net;

import com.android.volley.VolleyError;

/**
 * 服务器业务错误：请求到达了服务器，但回复中没有可用的 "data"
 */
public class QuavafenServerError extends VolleyError {

    private final int errorCode;

    public QuavafenServerError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
