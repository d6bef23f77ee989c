/** Stand-in for the Sensors Analytics SDK: the auto-track hooks its build plugin puts in callbacks; each only logs. */
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import java.util.Map;

public class SensorsDataAutoTrackHelper {

    private static final String TAG = "SensorsDataAutoTrack";

    public static void trackViewOnClick(View view) {
        Log.v(TAG, "trackViewOnClick " + view);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        Log.v(TAG, "trackDialog " + dialog + " " + which);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        Log.v(TAG, "trackRadioGroup " + group + " " + checkedId);
    }

    public static void trackExpandableListViewOnGroupClick(ExpandableListView listView, View view, int groupPosition) {
        Log.v(TAG, "trackExpandableListViewOnGroupClick " + view + " " + groupPosition);
    }

    public static void trackTabLayoutSelected(Object listener, Object tab) {
        Log.v(TAG, "trackTabLayoutSelected " + tab);
    }

    public static void trackFragmentResume(Object fragment) {
        Log.v(TAG, "trackFragmentResume " + fragment);
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        Log.v(TAG, "trackFragmentSetUserVisibleHint " + fragment + " " + isVisibleToUser);
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        Log.v(TAG, "trackOnHiddenChanged " + fragment + " " + hidden);
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
        Log.v(TAG, "onFragmentViewCreated " + fragment);
    }

    public static void loadUrl2(View webView, String url) {
        Log.v(TAG, "loadUrl " + url);
    }

    public static void loadUrl2(View webView, String url, Map<String, String> additionalHttpHeaders) {
        Log.v(TAG, "loadUrl " + url + " " + additionalHttpHeaders);
    }
}
