package com.quavafen.base.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quavafen.base.test.TestUtils;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * 网络请求基类
 * Paths are relative to NetParams.getHost(TestUtils.isDebug()). Bodies go out as JSON on POST; a
 * GET sends none. Every server reply is a JSON object whose "data" field carries the result.
 * Replies arrive on the main thread.
 */
public class BaseNetModel {

    public static final int METHOD_GET = Request.Method.GET;
    public static final int METHOD_POST = Request.Method.POST;

    private static RequestQueue sRequestQueue;

    private final Context mContext;

    public BaseNetModel(Context context) {
        mContext = context.getApplicationContext();
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context);
        }
        return sRequestQueue;
    }

    /**
     * The listener receives the whole reply.
     */
    public void addRequest(String path, int method, JSONObject body, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        String host = NetParams.getHost(TestUtils.isDebug());
        String url = host.endsWith("/") ? host + path : host + "/" + path;
        getRequestQueue(mContext).add(new JsonObjectRequest(method, url, method == METHOD_GET ? null : body,
                listener, errorListener));
    }

    /**
     * Same as addRequest, with the method given as isPost: true for POST, false for GET.
     */
    public void addRequestUrl(String path, boolean isPost, JSONObject body, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        addRequest(path, isPost ? METHOD_POST : METHOD_GET, body, listener, errorListener);
    }

    /**
     * Hands the reply's "data", turned into the helper's type, to onSuccess. A failed request, a
     * reply without data, or data that does not fit the type goes to onFail.
     */
    public <T> void addRequestSimple(String path, int method, JSONObject body, NetworkResultHelper<T> resultHelper) {
        addRequest(path, method, body, response -> deliverData(response, resultHelper), error -> {
            if (resultHelper != null) {
                resultHelper.onFail(new CommonServerError(describe(error)));
            }
        });
    }

    private static <T> void deliverData(JSONObject response, NetworkResultHelper<T> resultHelper) {
        if (resultHelper == null) {
            return;
        }
        Object data = response == null ? null : response.opt("data");
        if (data == null || data == JSONObject.NULL) {
            resultHelper.onFail(new CommonServerError("no data in the reply"));
            return;
        }
        T result;
        try {
            result = convert(data, dataType(resultHelper));
        } catch (RuntimeException e) {
            resultHelper.onFail(new CommonServerError("unexpected data: " + e.getMessage()));
            return;
        }
        resultHelper.onSuccess(result);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object data, Type type) {
        if (type instanceof Class && ((Class<?>) type).isInstance(data)) {
            return (T) data;
        }
        return JSON.parseObject(data.toString(), type);
    }

    /**
     * The type argument the helper's class gives NetworkResultHelper; Object when it gives none.
     */
    private static Type dataType(NetworkResultHelper<?> resultHelper) {
        for (Class<?> c = resultHelper.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == NetworkResultHelper.class) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    return argument instanceof TypeVariable || argument instanceof WildcardType ? Object.class : argument;
                }
            }
        }
        return Object.class;
    }

    private static String describe(VolleyError error) {
        if (error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        return error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
    }
}
