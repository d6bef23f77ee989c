/*
 * Reports whether the device brand equals, ignoring case, one of the two entries in sWhiteLists; a
 * null brand from DeviceUtils.getDeviceBrand gives false.
 */
package com.quavafen.wallpaper.autopermission.permissionfix;

import com.quavafen.base.utils.DeviceUtils;

public class AutoStartPermissionHelper {
    private static final String[] sWhiteLists = {"Google","OnePlus"};

    public static boolean isInWhiteList(){
        String mDeviceBrand = DeviceUtils.getDeviceBrand();
        if(mDeviceBrand!=null){
            for (String brand : sWhiteLists) {
                if(mDeviceBrand.toLowerCase().equals(brand.toLowerCase())){
                    return true;
                }
            }
        }
        return false;
    }
}
