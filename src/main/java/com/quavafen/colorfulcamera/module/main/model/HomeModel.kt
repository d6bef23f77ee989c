/*
 * Sends a user's feedback text as a POST to the feedback service through BaseNetModel.addRequest,
 * then reports back through either the success or the fail callback.
 */
package com.quavafen.colorfulcamera.module.main.model

import android.content.Context
import com.android.volley.Response
import com.quavafen.base.network.BaseNetModel
import org.json.JSONObject

class HomeModel(context: Context) : BaseNetModel(context) {

    fun submitResponse(string: String, successCallback: () -> Unit, failCallback: (errMsg: String) -> Unit) {
        var reqContentObject = JSONObject()
        reqContentObject.put("content", string)
        // Only content varies per call; type is always 0, and photos and contact are always sent
        // empty.
        reqContentObject.put("type", 0)
        reqContentObject.put("photos", "")
        reqContentObject.put("contact", "")
        // The response body is never read on success, and every error gives the same fixed
        // message.
        addRequest(
            "tool-fanli-service/api/settings/feedback",
            METHOD_POST, reqContentObject,
            Response.Listener {
                //成功
                successCallback()
            },
            Response.ErrorListener {
                //失败
                failCallback("网络开小差，请重新点击")
            })
    }
}
