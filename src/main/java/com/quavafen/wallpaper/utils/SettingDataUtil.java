/*
 * Keeps two switches, call show and lock, in one SettingData entity stored in an ObjectBox box.
 * init must run before any other method, because it sets the static box that all the others use. A
 * read takes the first stored entity, or a new default one when the box is empty. Each setter
 * reads that way, changes one flag and puts the entity back, so the first put creates the stored
 * row.
 */
package com.quavafen.wallpaper.utils;

import com.quavafen.wallpaper.net.bean.SettingData;

import io.objectbox.Box;

public class SettingDataUtil {

    private static Box<SettingData> sSettingBox;

    public static boolean getCallShowSwitch() {
        return getSettingData().isCallShowSwitch();
    }

    public static boolean getLockSwitch() {
        return getSettingData().isLockSwitch();
    }

    public static SettingData getSettingData() {
        SettingData settingData = sSettingBox.query().build().findFirst();
        // A new SettingData is returned but not stored; it only reaches the box when a setter puts
        // it.
        return settingData == null ? new SettingData() : settingData;
    }

    public static void init() {
        sSettingBox = ObjectBox.get().boxFor(SettingData.class);
    }

    public static void setCallShowSwitch(boolean switchOpen) {
        SettingData settingData = getSettingData();
        settingData.setCallShowSwitch(switchOpen);
        sSettingBox.put(settingData);
    }

    public static void setLockSwitch(boolean switchOpen) {
        SettingData settingData = getSettingData();
        settingData.setLockSwitch(switchOpen);
        sSettingBox.put(settingData);
    }
}
