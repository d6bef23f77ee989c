/*
 * A lazily made singleton that sends two requests through the base network model. One is a GET
 * whose Boolean result goes to the caller's helper. The other is a POST reporting an activity
 * channel inside a body signed by the ad SDK.
 */
package com.quavafen.colorfulcamera.module.main.model;

import android.content.Context;

import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.NetworkResultHelper;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewNetModel extends BaseNetModel {
    private static ReviewNetModel sInstance = null;

    private ReviewNetModel(Context context) {
        super(context);
    }

    public static ReviewNetModel getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored so the singleton does not keep an Activity alive.
            sInstance = new ReviewNetModel(context.getApplicationContext());
        }

        return sInstance;
    }

    public void getReviewStatus(NetworkResultHelper<Boolean> resultHelper) {
        addRequestSimple("tool-appbase-service/api/common/newReviewFakeTabStatus", METHOD_GET, null, resultHelper);
    }

    /**
     * 上报渠道和渠道活动
     */
    public void uploadActivityChannel(String activityChannel, boolean loginStatus, NetworkResultHelper resultHelper) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activityChannel", activityChannel);
            jsonObject.put("timestamp", System.currentTimeMillis());
            // type is 0 when logged in and 1 otherwise; the timestamp is in epoch milliseconds.
            jsonObject.put("type", loginStatus ? 0 : 1);
            // Only the SDK's signed form of the serialized JSON is sent, wrapped as the single
            // field code.
            String code = SceneAdSdk.signRequestBody(jsonObject.toString());
            JSONObject temp = new JSONObject();
            temp.put("code", code);
            addRequestSimple("tool-common-service/api/activityChannel/uploadActivity", BaseNetModel.METHOD_POST, temp, resultHelper);
        } catch (JSONException e) {
            // On a JSON error no request is queued, so resultHelper receives no callback from this
            // method.
            e.printStackTrace();
        }
    }
}
