/*
 * Runs asynchronous GET requests on one shared OkHttp client and reports each outcome to a
 * NetResultListener. A static initializer builds the client and a main-looper Handler before any
 * call, so doGet can rely on both. Failures reach the listener on the main thread as the exception
 * message, while successes are delivered on OkHttp's callback thread.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.zhike.utils;

import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.loader.zhike.bean.BaseResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static Handler sHandler;
    /**
     * Connect timeout in seconds; read and write timeouts stay at OkHttp's defaults.
     */
    private static int TIME_OUT = 10;
    private static OkHttpClient sOkHttpClient;

    static {
        initOkHttpClient();
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static void doGet(String url, NetResultListener resultListener) {
        Request request = new Request.Builder().url(url).build();

        sOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (resultListener != null) {
                    getHandler().post(() -> resultListener.onError(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (resultListener != null) {
                        // The Response is passed on unread inside a BaseResult, and ReportUtils casts
                        // it back from getData. It is closed once onSuccess returns.
                        resultListener.onSuccess(new BaseResult<>(response));
                    }
                } finally {
                    // Closing in finally also releases the connection when onSuccess throws, so a
                    // listener must read the body before it returns.
                    response.close();
                }
            }
        });
    }

    private static void initOkHttpClient() {
        sHandler = new Handler(Looper.getMainLooper());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Rebuilds each request with no changes before passing it down the chain.
        builder.addInterceptor(chain -> {
            Request original = chain.request();
            Request request = original.newBuilder().build();
            return chain.proceed(request);
        });

        builder.addInterceptor(new LoggingInterceptor());
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        sOkHttpClient = builder.build();
    }
}
