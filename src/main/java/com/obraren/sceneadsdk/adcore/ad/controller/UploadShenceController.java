/*
 * Entry point for analytics uploads. doStatistics forwards an event straight to
 * UploadShenceNetController. updateUserActivityChannel sends the user's activity channel as a user
 * property and announces its progress on the default EventBus with UploadShenceEvent codes 1, 2
 * and 3. Like the other controllers, it is a lazily created singleton.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.event.UploadShenceEvent;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadShenceController {

    public static final String TAG = "UploadShenceController";

    private static volatile UploadShenceController sIns;
    private Context mContext;
    private UploadShenceNetController mUploadShenceNetController;

    /**
     * The Context from the first call builds the instance; contexts passed later are ignored.
     */
    public static UploadShenceController getInstance( Context context){
        if(sIns==null){
            synchronized (UploadShenceController.class){
                if(sIns==null){
                    sIns = new UploadShenceController(context);
                }
            }
        }
        return sIns;
    }

    private UploadShenceController(Context context) {
        mContext = context.getApplicationContext();
        mUploadShenceNetController = new UploadShenceNetController(context);
    }

    public void doStatistics(String eventName, JSONObject params){
        mUploadShenceNetController.doStatistics(eventName, params);
    }

    public void updateUserActivityChannel(String activityChannel) {
        // Code 1 is posted before the request is built, so subscribers see it even if building
        // fails. Code 2 follows a successful reply and code 3 follows an error.
        EventBus.getDefault().post(new UploadShenceEvent(1));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activity_channel", activityChannel);

            mUploadShenceNetController.uploadUserProperty(jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    EventBus.getDefault().post(new UploadShenceEvent(2));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    EventBus.getDefault().post(new UploadShenceEvent(3));
                }
            });
        } catch (JSONException e) {
            // On this path only code 1 has been posted and no request is sent, so subscribers
            // never receive 2 or 3.
            LogUtils.loge(TAG, e);
            e.printStackTrace();
        }
    }

}
