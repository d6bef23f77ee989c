/** Stand-in for the mini-game host SDK (not served): keeps the config, answers as a host whose native part is installed, and records the schemas it is asked to open; no game runs. A game opened with no user logged in asks the app's provider to log one in, as the host does when a game calls its login. */
package com.bytedance.pangolin.empower;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;
import com.bytedance.pangolin.empower.user.UserInfo;
import com.tt.miniapphost.AppbrandContext;

public class EPManager {

    private static final String TAG = "EPManager";

    private static EPConfig sConfig;
    private static UserInfo sUserInfo;
    private static String sOpenedSchema;
    private static String sOpenedAppId;

    public static void init(Application application, EPConfig config) {
        sConfig = config;
        AppbrandContext.getInst().setApplicationContext(application);
        Log.i(TAG, "init appId=" + config.appId + " channel=" + config.channel);
    }

    public static boolean appbrandSoReady() {
        return true;
    }

    public static void tryDownloadSo(InstallStatusCallback callback) {
        Log.i(TAG, "tryDownloadSo: already installed");
        callback.onSuccess(0);
    }

    public static void preloadEmptyProcess() {
        Log.i(TAG, "preloadEmptyProcess");
    }

    /** Records the schema and the game's app_id inside it; no game is started. */
    public static void openFromSchema(Activity activity, String schema) {
        sOpenedSchema = schema;
        sOpenedAppId = schema == null ? null : Uri.parse(schema).getQueryParameter("app_id");
        Log.i(TAG, "openFromSchema app_id=" + sOpenedAppId + " schema=" + schema);
        if ((sUserInfo == null || !sUserInfo.isLogin) && sConfig != null && sConfig.appbrandProvider != null) {
            sConfig.appbrandProvider.openLoginActivity(activity, new HashMap<>());
        }
    }

    public static void updateUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
        Log.i(TAG, "updateUserInfo userId=" + userInfo.userId + " isLogin=" + userInfo.isLogin);
    }

    public static String getOpenedSchema() {
        return sOpenedSchema;
    }

    public static String getOpenedAppId() {
        return sOpenedAppId;
    }
}
