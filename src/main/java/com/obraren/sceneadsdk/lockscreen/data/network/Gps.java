package com.obraren.sceneadsdk.lockscreen.data.network;

import android.content.Context;
import android.location.LocationManager;

/**
 * The GPS switch.
 */
public class Gps {

    public static boolean isSwitchOpened(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
