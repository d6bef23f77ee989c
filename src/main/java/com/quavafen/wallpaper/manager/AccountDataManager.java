/*
 * Keeps the login token in a private SharedPreferences file, with a static in-memory copy so reads
 * hit disk only when needed. A user counts as logged in exactly when the token is non-empty. The
 * UserInfo object is held in memory only and is never persisted here.
 */
package com.quavafen.wallpaper.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.wallpaper.manager.bean.UserInfo;

public class AccountDataManager {

    public static final String PREFERENCE_FILE_NAME = "account_data_manager";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_LOGIN = "login";

    /**
     * A null or empty value means the token has not been loaded. As a result, getToken rereads
     * preferences on every call while logged out.
     */
    private static String currentToken;

    /**
     * Null until setUserInfo is called, and lost when the process ends.
     */
    private static UserInfo userInfo;

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    public static void setToken(Context context, String token) {
        // Analytics login state follows the token, so passing null or an empty string marks the
        // user logged out there as well.
        SensorsAnalyticsUtil.setLogin(!TextUtils.isEmpty(token));
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_TOKEN, token);
        // commit writes synchronously, so the token is on disk before the in-memory copy changes.
        // Writing null with putString removes the key.
        editor.commit();
        currentToken = token;
    }

    public static String getToken(Context context) {
        if (TextUtils.isEmpty(currentToken)) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            String token = preferences.getString(KEY_TOKEN, "");
            currentToken = token;
        }
        return currentToken;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        AccountDataManager.userInfo = userInfo;
    }
}
