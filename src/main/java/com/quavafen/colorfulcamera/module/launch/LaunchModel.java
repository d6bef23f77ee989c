/*
 * Network model for the launch screen that fetches the server's user-protocol switch through the
 * inherited addRequest.
 */
package com.quavafen.colorfulcamera.module.launch;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.base.network.BaseNetModel;

import org.json.JSONObject;

public class LaunchModel extends BaseNetModel {

    public LaunchModel(Context context) {
        super(context);
    }

    /**
     * Sends a GET with an empty JSON body to a fixed relative path; the caller's listener or error
     * listener receives the outcome.
     */
    public void reqProtocolConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        addRequest("currency-service-api/api/common/userProtocolConfig/switch", METHOD_GET, new JSONObject(),
                listener, errorListener);

    }


}
