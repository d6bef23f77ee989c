package com.obraren.sceneadsdk.lockscreen.data.util;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * How long the battery lasts: what is left of a typical capacity divided by what the phone draws
 * now, with each switched-on radio, the running apps and the screen adding to the draw.
 */
public class CalculateEnduranceUtil {

    private static final double CAPACITY_MAH = 3000;
    private static final double STANDBY_MA = 10;
    private static final double WIFI_MA = 30;
    private static final double MOBILE_DATA_MA = 60;
    private static final double PHONE_MA = 15;
    private static final double BLUETOOTH_MA = 10;
    private static final double AUTO_SYNC_MA = 8;
    private static final double GPS_MA = 50;
    private static final double APP_MA = 2;
    private static final double SCREEN_MA_PER_SQUARE_INCH = 10;

    /**
     * Minutes left. brightness (0 to 255) scales the screen's draw; each entry of dataList adds
     * its "current" in mA.
     */
    public static int calculateEnduranceTime(Context context, int batteryLevel, int programSize, int wifi, int gprs,
                                             int phone, int bluetooth, int autoSync, int brightness, double screenArea,
                                             int gps, List<Map<String, Double>> dataList) {
        double draw = STANDBY_MA + wifi * WIFI_MA + gprs * MOBILE_DATA_MA + phone * PHONE_MA + bluetooth * BLUETOOTH_MA
                + autoSync * AUTO_SYNC_MA + gps * GPS_MA + programSize * APP_MA
                + screenArea * SCREEN_MA_PER_SQUARE_INCH * brightness / 255.0;
        for (Map<String, Double> data : dataList) {
            Double current = data.get("current");
            if (current != null) {
                draw += current;
            }
        }
        return (int) (CAPACITY_MAH * batteryLevel / 100.0 / draw * 60);
    }
}
