package com.obraren.sceneadsdk.adcore.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Helpers for the SDK's web views.
 */
public class WebViewUtils {

    private static final String JAVASCRIPT_PREFIX = "javascript:";

    /**
     * Turns on what the SDK's pages use: JavaScript, DOM storage and databases, wide view port,
     * windows opened by script, http content in https pages. Debug builds can inspect the page.
     */
    public static void setFullFunctionForWebView(Context context, WebView webView, boolean debug) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    /**
     * A url of another scheme than the web's (tel:, market:, an app's scheme, intent:) is opened by
     * the app that handles it, not by the WebView.
     *
     * @return true when the url was such a url, whether or not an app took it
     */
    public static boolean handleUrlIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        try {
            Intent intent;
            if (scheme.equals("intent")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // The page may name an app but not one of its components.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // No app takes the url: the page stays as it is.
        }
        return true;
    }

    /**
     * Runs a script ("javascript:" prefix optional) in the page; nothing when the view is gone.
     */
    public static void evaluateJavascript(WebView webView, String js) {
        if (webView == null || TextUtils.isEmpty(js)) {
            return;
        }
        String script = js.startsWith(JAVASCRIPT_PREFIX) ? js.substring(JAVASCRIPT_PREFIX.length()) : js;
        webView.evaluateJavascript(script, null);
    }

    /**
     * Puts the params in the call's parentheses as JavaScript values: strings quoted, numbers and
     * booleans as they are. "javascript:f()" with "a" and 2 gives "javascript:f("a",2)".
     */
    public static String addParamsToCallBackJs(String callBackJs, Object... params) {
        int end = callBackJs.lastIndexOf(')');
        if (end <= 0 || params == null || params.length == 0) {
            return callBackJs;
        }
        StringBuilder builder = new StringBuilder(callBackJs.substring(0, end));
        boolean first = callBackJs.charAt(end - 1) == '(';
        for (Object param : params) {
            if (!first) {
                builder.append(',');
            }
            first = false;
            if (param == null) {
                builder.append("null");
            } else if (param instanceof Number || param instanceof Boolean) {
                builder.append(param);
            } else {
                builder.append(JSONObject.quote(param.toString()));
            }
        }
        return builder.append(callBackJs.substring(end)).toString();
    }

    /**
     * Loads the url with a POST whose body is the JSON text.
     */
    public static void postUrlData(WebView webView, String url, JSONObject data) {
        webView.postUrl(url, data.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Takes the view out of its parent and frees it; it cannot be used afterwards.
     */
    public static void destroyWebView(WebView webView) {
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
