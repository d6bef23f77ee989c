package com.obraren.sceneadsdk.lockscreen.data.network;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi hotspot switch, which the system keeps behind a hidden method.
 */
public class WifiHotSpot {

    public static boolean isOn(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(manager);
        } catch (Exception e) {
            return false;
        }
    }
}
