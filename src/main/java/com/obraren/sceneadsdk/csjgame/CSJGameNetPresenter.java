/*
 * Runs the login request through CSJGameNetController and hands each JSON response to the caller
 * as a Result parsed with fastjson. Failures reach the error listener unchanged.
 */
package com.obraren.sceneadsdk.csjgame;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

public class CSJGameNetPresenter {

    private CSJGameNetController mNetController;

    public CSJGameNetPresenter(Context context) {
        mNetController = new CSJGameNetController(context);
    }

    public void requestResult(Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        mNetController.requestLogin(jsonObject -> listener.onResponse(JSON.parseObject(jsonObject.toString(), Result.class)), errorListener);
    }
}
