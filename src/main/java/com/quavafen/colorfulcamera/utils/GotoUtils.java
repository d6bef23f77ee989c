package com.quavafen.colorfulcamera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavafen.base.Quavafen;
import com.quavafen.base.QuavafenParams;
import com.quavafen.base.test.TestUtils;
import com.quavafen.colorfulcamera.global.IGlobalURLConsts;

/**
 * Opens the app's H5 pages (user protocol, privacy policy, feedback) on the web server of the
 * app's QuavafenParams. The app has no web page activity, so the page opens in the browser.
 */
public class GotoUtils {
    // No H5 path is given for these two pages; they sit beside the feedback page.
    private static final String URL_USER_PROTOCOL = "idiom-frontend/agreement/user";
    private static final String URL_PRIVATE_POLICY = "idiom-frontend/agreement/privacy";

    public static void gotoUserProtocol(Context context) {
        openWebPage(context, URL_USER_PROTOCOL);
    }

    public static void gotoPrivatePolicy(Context context) {
        openWebPage(context, URL_PRIVATE_POLICY);
    }

    public static void gotoUserFeedBack(Context context) {
        openWebPage(context, IGlobalURLConsts.URL_FEEDBACK);
    }

    private static void openWebPage(Context context, String path) {
        QuavafenParams params = Quavafen.getQuavafenParams();
        String host = TestUtils.isDebug() ? params.getTestWebServerAddress() : params.getReleaseWebServerAddress();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(host + path));
        // ProtocolDialog passes the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
