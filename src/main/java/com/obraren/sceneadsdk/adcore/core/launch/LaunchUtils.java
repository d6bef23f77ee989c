package com.obraren.sceneadsdk.adcore.core.launch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjgame.CSJGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 跳转协议
 * <p>
 * A launch value is JSON {"type": ..., "param": {...}}. Type "csj_game" opens a mini game: param
 * htmlUrl is the game's schema ("sslocal://microapp?...&app_id=..."), adId the ad position whose
 * config gives the game's video ad id, and title and start_from name the entry in the click
 * statistic. Any other type opens param's htmlUrl, and a value that is not JSON is taken as a URL;
 * both go to the system's viewer (ACTION_VIEW).
 */
public class LaunchUtils {

    private static final String TAG = "xmscenesdk_LaunchUtils";

    public static final String TYPE_CSJ_GAME = "csj_game";

    public static void launch(Context context, String launch) {
        if (context == null || TextUtils.isEmpty(launch)) {
            LogUtils.loge(TAG, "跳转参数为空");
            return;
        }
        JSONObject launchJson;
        try {
            launchJson = new JSONObject(launch);
        } catch (JSONException e) {
            openUrl(context, launch);
            return;
        }
        JSONObject param = launchJson.optJSONObject("param");
        if (param == null) {
            param = new JSONObject();
        }
        if (TYPE_CSJ_GAME.equals(launchJson.optString("type"))) {
            Activity activity = findActivity(context);
            if (activity == null) {
                LogUtils.loge(TAG, "打开小游戏需要 Activity：" + launch);
                return;
            }
            CSJGameSDK.uploadEntranceClick(launch);
            CSJGameSDK.openFromSchema(activity, param.optString("htmlUrl"), param.optString("adId"));
        } else {
            openUrl(context, param.optString("htmlUrl"));
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.loge(TAG, "跳转链接为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.loge(TAG, "没有可以打开该链接的应用：" + url);
        }
    }
}
