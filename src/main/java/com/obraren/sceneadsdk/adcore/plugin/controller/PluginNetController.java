/*
 * Requests the plugin list from the ad core service: requestPluginList posts a JSON body holding
 * the host value to the plugin list path, and the Volley listeners passed in receive the result.
 * getFunName supplies the service name to the base class, and getContext returns the context held
 * by the base controller.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class PluginNetController extends BaseNetController {

    private final String TAG = getClass().getSimpleName();

    public PluginNetController(Context context) {
        super(context);
    }

    /**
     * If building the body or the request throws, the exception is only logged, so neither
     * listener is called.
     */
    public void requestPluginList(int host, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = getUrl("/api/ad/plugin/list");
        try {
            JSONObject parmas = new JSONObject();
            parmas.put("host", host);
            requestBuilder().Url(url).Json(parmas).Success(successListener).Fail(errorListener).Method(Request.Method.POST).build().request();
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
            e.printStackTrace();
        }
    }

    @Override
    public String getFunName() {
        return "scenead_core_service";
    }

    public Context getContext() {
        return mContext;
    }
}
