package com.obraren.sceneadsdk.adcore.ad.loader.zhike.utils;

import com.obraren.sceneadsdk.adcore.ad.loader.zhike.bean.BaseResult;

/**
 * HttpUtils 请求的结果
 */
public interface NetResultListener {

    void onError(String errorMsg);

    void onSuccess(BaseResult result);
}
