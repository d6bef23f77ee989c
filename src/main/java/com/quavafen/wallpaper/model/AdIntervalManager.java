/*
 * Decides whether call-screen and desktop wallpaper ads should show by checking locally stored
 * event counters against interval settings fetched from the server. The single instance comes from
 * getInstance. Its constructor starts an asynchronous interval request and replaces the default
 * settings object only when a non-null response arrives. addCallCount and addWallpaperCount each
 * raise a counter in a private preference file, and isShowCallAd and isShowWallpaperAd read those
 * counters back and test them against the intervals. Until the request succeeds, the checks use a
 * freshly constructed settings object.
 */
package com.quavafen.wallpaper.model;

import android.content.Context;

import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.wallpaper.manager.PreferencesManager;
import com.quavafen.wallpaper.model.bean.resp.RespAdInterval;

import org.json.JSONException;
import org.json.JSONObject;

public class AdIntervalManager {

    private static final String FILE_NAME = "AdIntervalManager";
    private static final String KEY_LOCK_SCREEN_COUNT = "key_lock_screen_count";
    private static final String KEY_CALL_COUNT = "key_call_count";
    private static final String KEY_DESKTOP_COUNT = "key_desktop_count";
    private RespAdInterval adInterval;
    private Context context;
    private static AdIntervalManager adIntervalManager ;

    /**
     * Sends a body of {"data": {}} and returns right away, so the instance works at once with
     * default settings and picks up the server values whenever the callback runs.
     */
    private AdIntervalManager(Context context){
        this.context = context;
        adInterval = new RespAdInterval ();
        JSONObject requestParams = new JSONObject ();
        JSONObject data = new JSONObject ();
        try {
            requestParams.put ("data",data);
            AdIntervalModel adIntervalModel = new AdIntervalModel (context.getApplicationContext ());
            adIntervalModel.loadInterval (requestParams, new NetworkResultHelper<RespAdInterval> () {
                @Override
                public void onSuccess(RespAdInterval response) {
                    if (response != null) {
                        adInterval = response;
                    }
                }

                @Override
                public void onFail(CommonServerError errorData) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace ();
        }
    }

    /**
     * Creation is double-checked under the class lock, so only the first caller's context is kept
     * and later arguments are ignored.
     */
    public static AdIntervalManager getInstance(Context context){
        if (null == adIntervalManager) {
            synchronized (AdIntervalManager.class){
                if (adIntervalManager == null){
                    adIntervalManager = new AdIntervalManager (context);
                }
            }
        }
        return adIntervalManager;
    }

    public void addCallCount(){
        PreferencesManager instance = PreferencesManager.getSharedPreference (context, FILE_NAME, Context.MODE_PRIVATE);
        // A missing counter reads as 1, so the first increment stores 2.
        int count = instance.getInt (KEY_CALL_COUNT,1);
        count ++;
        instance.putInt (KEY_CALL_COUNT,count);
        instance.commit ();
    }

    public void addWallpaperCount(){
        PreferencesManager instance = PreferencesManager.getSharedPreference (context, FILE_NAME, Context.MODE_PRIVATE);
        int count = instance.getInt (KEY_DESKTOP_COUNT,1);
        count ++;
        instance.putInt (KEY_DESKTOP_COUNT,count);
        instance.commit ();
    }

    public RespAdInterval getAdInterval() {
        return adInterval == null ? new RespAdInterval () : adInterval;
    }

    //是否展示屏幕通话广告
    public boolean isShowCallAd(){
        PreferencesManager instance= PreferencesManager.getSharedPreference (context, FILE_NAME, Context.MODE_PRIVATE);
        int callCount = instance.getInt (KEY_CALL_COUNT,1);
        // An interval of 0 turns the ad off, and a count still at 1 means nothing has been counted
        // yet.
        if (adInterval.getCallSet () == 0 || callCount == 1 ) {
            return false;
        }
        // The ad shows on every (interval + 1)th count: with callSet 3 the check passes at counts
        // 4, 8, 12 and so on, and the desktop check below works the same way.
        return callCount % (adInterval.getCallSet ()+1) == 0;
    }

    //是否展示桌面广告
    public boolean isShowWallpaperAd(){
        PreferencesManager instance = PreferencesManager.getSharedPreference (context, FILE_NAME, Context.MODE_PRIVATE);
        int deskCount = instance.getInt (KEY_DESKTOP_COUNT,1);
        if (adInterval.getDesktopSet () == 0 || deskCount == 1 ){
            return false;
        }
        return deskCount % (adInterval.getDesktopSet ()+1) == 0;
    }
}
