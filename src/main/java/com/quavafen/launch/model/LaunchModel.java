/*
 * Sends the launch-time network requests through `BaseNetModel`: the review status fetch, the
 * activity channel fetch, and the channel upload, whose JSON body is signed by `SceneAdSdk` before
 * sending.
 */
package com.quavafen.launch.model;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.NetworkResultHelper;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchModel extends BaseNetModel {

    public LaunchModel(Context context) {
        super(context);
    }

    /**
     * 请求新审核状态
     */
    public void getReviewStatus(NetworkResultHelper<Boolean> resultHelper) {
        // GET with no parameters. The helper receives the review flag as a `Boolean`.
        addRequestSimple("tool-appbase-service/api/common/newReviewFakeTabStatus", BaseNetModel.METHOD_GET, null, resultHelper);
    }

    /**
     * 尝试获取激活渠道
     */
    public void tryToGetActivityChannel(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Raw Volley listeners receive the response as a `JSONObject`.
        addRequestUrl("tool-appbase-service/api/activityChannel/getChannel", false, null, listener, errorListener);
    }

    /**
     * 上传渠道
     */
    public void uploadActivityChannel(String activityChannel, boolean isNatureUser, NetworkResultHelper resultHelper) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activityChannel", activityChannel);
            jsonObject.put("timestamp", System.currentTimeMillis());
            // `type` is 0 for a natural user and 1 otherwise. `timestamp` is the current epoch
            // time in milliseconds.
            jsonObject.put("type", isNatureUser ? 0 : 1);
            String encodeStr = SceneAdSdk.signRequestBody(jsonObject.toString());
            JSONObject param = new JSONObject();
            // The server receives only the signed string, wrapped as the single field `code`.
            param.put("code", encodeStr);
            addRequestSimple("tool-common-service/api/activityChannel/uploadActivity", BaseNetModel.METHOD_POST, param, resultHelper);
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and the helper is never called.
            e.printStackTrace();
        }
    }
}
