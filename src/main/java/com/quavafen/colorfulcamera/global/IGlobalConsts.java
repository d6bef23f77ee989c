/*
 * Groups app-wide constants: a preference key, a start log key and an ad position id as strings,
 * plus int config type codes nested in an interface.
 */
package com.quavafen.colorfulcamera.global;

public class IGlobalConsts {
    /**
     * preference key
     */
    public static final String KEY_OAID_TIME = "oaid_time";
    public static final String APP_START_LOG = "appStartLog";


    public static final String AD_POSOTION_START_PAGE_MAIN_20 = "20"; //开机广告位

    public interface COMMON_CONFIG_TYPE {
        int WALLPAPER_GUIDE = 33;
        int TYPE_START_SCREEN_AD = 36;
        int TYPE_A_TEST = 37;
    }
}
