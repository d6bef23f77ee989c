/*
 * Base for JSON response beans. It carries the server's code, status and message, plus a
 * client-side failure flag that only the boolean constructor sets, since there are no setters.
 */
package com.quavafen.wallpaper.model.bean;

import java.io.Serializable;

/**
 * 远端服务器返回的都是 JSON格式数据， 公共基类，显示正确类需要继承该类。
 */
public class BaseModel implements Serializable {

    /**
     * 源自服务端的返回 状态码
     */
    private int code;
    private int status;
    private String message;

    /**
     * 客户端本地失败标识
     * <p>
     * 通常用于网络请求过程中，由客户端标识的失败状态。如：网络未连接、请求异常等
     */
    private boolean failure;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BaseModel() {
        super();
    }

    public BaseModel(boolean failed) {
        super();
        this.failure = failed;
    }

    public boolean isFailure() {
        return failure;
    }

}
