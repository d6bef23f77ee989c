package com.quavafen.wallpaper.autopermission.utils.device;

import java.lang.reflect.Method;

/**
 * Reads a system property (ro.miui.ui.version.name, ro.build.version.emui, ...) through the
 * hidden android.os.SystemProperties.
 */
public class SystemProperties {

    /**
     * def when the property is unset or cannot be read.
     */
    public static String getString(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, def);
            return value == null || value.isEmpty() ? def : value;
        } catch (Exception e) {
            return def;
        }
    }
}
