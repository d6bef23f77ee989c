package com.obraren.sceneadsdk.adcore.ad.loader.zhike.utils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录每个请求的地址与返回码
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.logi("xmscenesdk_http", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtils.logi("xmscenesdk_http", response.code() + " " + request.url());
        return response;
    }
}
