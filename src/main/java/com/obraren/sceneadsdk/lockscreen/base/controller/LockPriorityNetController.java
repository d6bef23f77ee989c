/*
 * Sends the network request for lock-screen priority data. requestPriority builds a GET request to
 * /api/lockScreenAd/priority under the service named by getFunName and passes the response or the
 * error to the caller's listeners.
 */
package com.obraren.sceneadsdk.lockscreen.base.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;

import org.json.JSONObject;

public class LockPriorityNetController extends BaseNetController {

    private static final boolean DEBUG = SceneAdSdk.isDebug();

    public LockPriorityNetController(Context context) {
        super(context);
    }

    @Override
    public String getFunName() {
        return "scenead_core_service";
    }

    public void requestPriority(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // An empty JSON object is attached as the body of this GET request.
            requestBuilder().Url(getUrl("/api/lockScreenAd/priority")).Json(jsonObject).Success(listener).Fail(errorListener).Method(Request.Method.GET).build().request();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
