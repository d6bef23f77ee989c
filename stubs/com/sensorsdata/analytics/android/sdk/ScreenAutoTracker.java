/** Stand-in for the Sensors Analytics SDK: a screen that names its own page URL. */
package com.sensorsdata.analytics.android.sdk;

public interface ScreenAutoTracker {

    String getScreenUrl();
}
