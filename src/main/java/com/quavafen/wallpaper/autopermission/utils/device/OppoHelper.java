package com.quavafen.wallpaper.autopermission.utils.device;

/**
 * OPPO system versions, as DeviceUtils reads them.
 */
public class OppoHelper {

    public static boolean isOppoRomV3() {
        return DeviceUtils.isOppoRomV3();
    }

    public static boolean isOppoX9007OrRomV3() {
        return DeviceUtils.isOppoX9007() || DeviceUtils.isOppoRomV3();
    }
}
