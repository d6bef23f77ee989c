/** Stand-in for the AppLog SDK (not served): the auto-track hooks its build plugin puts in callbacks; each only logs. */
package com.bytedance.applog.tracker;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

public class Tracker {

    private static final String TAG = "AppLogTracker";

    public static void onClick(View view) {
        Log.v(TAG, "onClick " + view);
    }

    public static void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.v(TAG, "onCheckedChanged " + group + " " + checkedId);
    }

    public static void dispatchTouchEvent(MotionEvent event) {
        Log.v(TAG, "dispatchTouchEvent " + event.getActionMasked());
    }

    public static void onPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {
        Log.v(TAG, "onPageStarted " + url);
    }

    public static void onPageFinished(WebViewClient client, WebView view, String url) {
        Log.v(TAG, "onPageFinished " + url);
    }
}
