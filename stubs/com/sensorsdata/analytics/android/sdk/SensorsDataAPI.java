/** Stand-in for the Sensors Analytics SDK (not used from Maven): events are logged and kept in memory; nothing is sent. */
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;
import android.util.Pair;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorsDataAPI {

    private static final String TAG = "SensorsDataAPI";

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    /** Each tracked event name with its properties (null when none were given), oldest first. */
    private static final List<Pair<String, JSONObject>> TRACKED_EVENTS = new CopyOnWriteArrayList<>();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static List<Pair<String, JSONObject>> getTrackedEvents() {
        return TRACKED_EVENTS;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        TRACKED_EVENTS.add(new Pair<>(eventName, properties));
        Log.d(TAG, "track " + eventName + " " + properties);
    }
}
