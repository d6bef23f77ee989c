/*
 * Posts the caller's JSON body to the ad-interval config path and passes the result helper along
 * with the request; AdIntervalManager is its caller.
 */
package com.quavafen.wallpaper.model;

import android.content.Context;

import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.NetworkResultHelper;

import org.json.JSONObject;

public class AdIntervalModel extends BaseNetModel{

    public AdIntervalModel(Context context) {
        super (context);
    }

    public void loadInterval(JSONObject requestParams , NetworkResultHelper result){
        addRequestSimple("callshow-account/api/app/config/adInterval", METHOD_POST, requestParams, result);
    }
}
