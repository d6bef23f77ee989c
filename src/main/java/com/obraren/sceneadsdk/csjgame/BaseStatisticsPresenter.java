/*
 * Builds and sends analytics events for CSJ mini-game entries. Shows and clicks can be reported
 * from an app id and a name (reportShow, reportClick) or from a launch string. A launch string is
 * parsed as JSON and must have type "csj_game" and a param object whose htmlUrl carries an app_id
 * query parameter. Each event goes to AppLog as mp_show or mp_click with mp_id and mp_name, and
 * clicks also record a page-show statistic through StatisticsManager. A launch string that fails
 * to parse is reported as an upload_csj_game_error event instead.
 */
package com.obraren.sceneadsdk.csjgame;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.AppLog;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStatisticsPresenter
{

    public final Context context;

    public BaseStatisticsPresenter(Context context)
    {
        this.context = context;
    }

    /**
     * Takes the text after the first "?" and returns the first pair whose name is name, with "name="
     * removed. For example, "g?app_id=42&k=v" gives "42".
     */
    public static String getQueryParam(String url, String name)
    {
        // With no "?", indexOf gives -1, so the whole string is split. A name that is only a
        // prefix of another key does not match, because "=" must follow the name: "app" does not
        // match "app_id=1". Only the first match counts, and values are not URL-decoded.
        String[] split = url.substring(url.indexOf("?") + 1).split("&");
        for (String s : split)
        {
            if (s.startsWith(name + "="))
            {
                return s.substring(name.length() + 1);
            }
        }
        // An absent parameter gives the empty string, never null.
        return "";
    }

    /**
     * {
     * "type": "csj_game",
     * "param": {
     * "htmlUrl": "<game url>?app_id=<app id>",
     * "title": "开心消消消",
     * "start_from": "信封列表页面"
     * }
     * }
     * @param launchUrl
     * @return
     */
    private String[] getSchemaFromLaunchUrl(String launchUrl)
    {
        try
        {
            // launchUrl must be a JSON object string; anything else ends in the catch and yields
            // null.
            JSONObject jsonObject = new JSONObject(launchUrl);
            final String type = jsonObject.optString("type");
            final JSONObject param = jsonObject.optJSONObject("param");
            // A missing param object or any other type returns null. optString turns absent fields
            // into empty strings, so the returned array never holds null.
            if (!TextUtils.isEmpty(type) && type.equals("csj_game") && param != null)
            {
                return new String[]{
                        param.optString("htmlUrl"),
                        param.optString("title"),
                        param.optString("start_from")
                };
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public String getAppId(String url)
    {
        return getQueryParam(url, "app_id");
    }

    public void reportClick(@NonNull String appId, @NonNull String displayName,
                            @Nullable String source)
    {
        upload2("mp_click", appId, displayName, source, true);
    }

    public void reportEntryClick(String launchUrl)
    {
        String[] mpInfo = getSchemaFromLaunchUrl(launchUrl);
        if (mpInfo != null)
        {
            // The indexes follow getSchemaFromLaunchUrl's order: htmlUrl, title, start_from.
            upload("mp_click", mpInfo[0], mpInfo[1], mpInfo[2], true);
        }
        else
        {
            LogUtils.loge(null, "上传穿山甲小游戏 入口点击失败，路由链接参数异常");

            reportError("入口点击上传失败", "入口点击上传失败,请检查路由跳转链接参数是否正确 : "+ launchUrl);
        }
    }

    public void reportShow(@NonNull String appId, @NonNull String displayName,
                           @Nullable String source)
    {
        upload2("mp_show", appId, displayName, source, false);
    }

    public void reportEntryShow(String launchUrl)
    {
        String[] mpInfo = getSchemaFromLaunchUrl(launchUrl);
        if (mpInfo != null)
        {
            upload("mp_show", mpInfo[0], mpInfo[1], mpInfo[2], false);
        }
        else
        {
            LogUtils.loge(null, "上传穿山甲小游戏 入口曝光失败，路由链接参数异常");

            reportError("入口曝光上传失败", "入口曝光上传失败,请检查路由跳转链接参数是否正确 : "+ launchUrl);
        }
    }

    public void reportError(String errorCode, String detail)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // A JSONException here is only printed, and the error event is still sent with
            // whatever fields were put.
            jsonObject.put("wrong_code", errorCode);
            jsonObject.put("wrong_detail", detail);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        StatisticsManager.getIns(context).doStatistics("upload_csj_game_error", jsonObject);
    }

    private void upload(String event, String url, String title, String start_from, boolean isClickEvent)
    {
        JSONObject jsonObject = new JSONObject();
        // appId comes from the htmlUrl query; for example, "game?app_id=42" gives "42". An empty
        // title falls back to this id as mp_name.
        final String appId = getAppId(url);
        final String mpName = TextUtils.isEmpty(title) ? appId : title;
        try
        {
            jsonObject.put("mp_id", appId);
            jsonObject.put("mp_name", mpName);
            // position is added only when start_from is non-empty; upload2 never sends it.
            if (!TextUtils.isEmpty(start_from))
            {
                jsonObject.put("position", start_from);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        LogUtils.logi(null, "上传穿山甲小游戏埋点， event : " + event + ", " + jsonObject);

        AppLog.onEventV3(event, jsonObject);

        // Only clicks add the page-show statistic, keyed by mp_name and the raw start_from, which
        // may be empty or null.
        if (isClickEvent)
        {
            StatisticsManager.getIns(context).doPageShowStatistics(mpName, start_from);
        }
    }

    private void upload2(String event, String appId, String mpName, String start_from, boolean isClickEvent)
    {
        JSONObject jsonObject = new JSONObject();
        // Reassigning the parameter keeps the fallback local: an empty or null name is replaced by
        // appId, so ("42", "") sends mp_name "42".
        mpName = TextUtils.isEmpty(mpName) ? appId : mpName;
        try
        {
            jsonObject.put("mp_id", appId);
            jsonObject.put("mp_name", mpName);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        LogUtils.logi(null, "上传穿山甲小游戏埋点， event : " + event + ", " + jsonObject);

        AppLog.onEventV3(event, jsonObject);

        if (isClickEvent)
        {
            StatisticsManager.getIns(context).doPageShowStatistics(mpName, start_from);
        }
    }
}
