package com.obraren.sceneadsdk.adcore.ad.loader.zhike.bean;

/**
 * 一次直客网络请求的结果数据
 */
public class BaseResult<T> {

    private final T data;

    public BaseResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
