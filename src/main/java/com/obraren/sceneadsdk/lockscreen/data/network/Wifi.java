package com.obraren.sceneadsdk.lockscreen.data.network;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi switch.
 */
public class Wifi {

    private static int state(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? WifiManager.WIFI_STATE_UNKNOWN : manager.getWifiState();
    }

    public static boolean isWifiEnabled(Context context) {
        return state(context) == WifiManager.WIFI_STATE_ENABLED;
    }

    public static boolean isWifiEnabling(Context context) {
        return state(context) == WifiManager.WIFI_STATE_ENABLING;
    }
}
