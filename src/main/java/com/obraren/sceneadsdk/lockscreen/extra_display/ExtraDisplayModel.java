/*
 * Fetches an extra-display config from the server and marks it open only if no click was recorded
 * today for the config's time range. Click times live in the "scenesdkother" SharedPreferences as
 * one JSON object string that maps each time-range string to a millisecond timestamp.
 * saveClickTime writes an entry into that object, and getConfig reads it back through
 * getLastClickTime. Once a click for a range has been saved, later getConfig calls report that
 * range closed for the rest of that day.
 */
package com.obraren.sceneadsdk.lockscreen.extra_display;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestNotify;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.json.JSONObject;

public class ExtraDisplayModel {

    /**
     * Key of the JSON string holding the time-range to click-time map.
     */
    private static final String LOCK_EXTRA_DISPLAY_CLICK_TIME = "lock_extra_display_click_time";

    public void getConfig(final ICommonRequestListener<ExtraDisplayConfig> listener) {
        // Sent as a Volley GET, since Method(0) is Request.Method.GET.
        String url = NetSeverUtils.getBaseHost() + "scenead_activity_service/api/ad/drink/config";
        NetRequest.requestBuilder(SceneAdSdk.getApplication())
                .Url(url)
                .Success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A response that fastjson maps to null is reported as an error instead of
                        // a config.
                        ExtraDisplayConfig config = JSON.parseObject(response.toString(), ExtraDisplayConfig.class);
                        if (config == null) {
                            NetRequestNotify.error(listener, "数据空");
                            return;
                        }
                        // If the saved time for the range is from today, open is 0. If there is no
                        // entry, the time is 0, which is never today, so open is 1.
                        config.setOpen(!DateUtils.isToday(getLastClickTime(SceneAdSdk.getApplication(), config.getTimeRangeStr())) ? 1 : 0);
                        NetRequestNotify.success(listener, config);
                    }
                })
                .Fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The Volley message is passed on as is, and may be null.
                        NetRequestNotify.error(listener, error.getMessage());
                    }
                })
                .Method(0)
                .build().request();
    }

    /**
     * Returns 0 when the range has no entry or when the stored string does not parse as JSON.
     */
    public long getLastClickTime(Context context, String timeRangeStr) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE);
        String resultObj = sharedPreferences.getString(LOCK_EXTRA_DISPLAY_CLICK_TIME, "{}");
        try {
            JSONObject jsonObject = new JSONObject(resultObj);
            return jsonObject.optLong(timeRangeStr);
        } catch (Exception ignore) {

        }
        return 0L;
    }

    /**
     * Read-modify-write: entries for other ranges are kept, a repeated range is overwritten, and
     * apply() saves asynchronously. Any exception is swallowed, leaving the previous value in
     * place.
     */
    public void saveClickTime(Context context, String timeRange) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE);
        String resultObj = sharedPreferences.getString(LOCK_EXTRA_DISPLAY_CLICK_TIME, "{}");
        try {
            JSONObject jsonObject = new JSONObject(resultObj);
            jsonObject.put(timeRange, System.currentTimeMillis());
            sharedPreferences.edit().putString(LOCK_EXTRA_DISPLAY_CLICK_TIME, jsonObject.toString()).apply();
        } catch (Exception ignore) {

        }
    }

}
