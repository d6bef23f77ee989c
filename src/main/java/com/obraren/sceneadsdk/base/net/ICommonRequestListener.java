package com.obraren.sceneadsdk.base.net;

/**
 * 通用请求回调
 */
public interface ICommonRequestListener<T> {

    void onSuccess(T t);

    void onFail(String msg);
}
