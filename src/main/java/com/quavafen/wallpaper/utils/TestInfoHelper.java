/*
 * Keeps debug-only overrides for channel, API host, web host and device id. The first three each
 * live in their own file under TestConst.Path.PATH_MAIN, and the device id lives in a shared
 * android_id.txt on external storage. Each value is cached in a static field, where null means it
 * has not been read yet. The change methods write the file and then update the cache.
 * updateInfoFromFile reloads every value and pushes the device id and a network mode into the ad
 * SDK by reflection. While DEBUG is false, the getters return "" and the change methods, including
 * changeDeviceId, do nothing.
 */
package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quavafen.base.constants.IGlobalConsts;
import com.quavafen.base.test.TestConst;
import com.quavafen.base.test.TestUtils;
import com.quavafen.base.utils.DeviceUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.AndroidIdUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

public class TestInfoHelper {

    /**
     * Separates product id from device id in each line of the shared file, as in "pid#_#deviceId".
     */
    private final static String ID_SP_LITERATOR = "#_#";
    private final static String TEST_CHANNEL_NAME = "/app_channel_info.txt";
    private final static String TEST_API_HOST_NAME = "/app_host_info.txt";
    private final static String TEST_WEB_HOST_NAME = "/app_web_host_info.txt";
    /**
     * Built once when the class loads, from the external storage root at that moment.
     */
    private final static String SDK_FILE_PATH = Environment.getExternalStorageDirectory().toString() + "/xmscenesdk/android_id.txt";

    /**
     * The getters load these lazily only while they are null. After clearData they hold "", so
     * they are not re-read until updateInfoFromFile runs.
     */
    private static String sDeviceId;
    private static String sChannel;
    private static String sApiHost;
    private static String sWebHost;
    //debug显示开关
    private static boolean DEBUG = false;

    /**
     * Caching after the write lets getTestApiHost return the new host without reading the file
     * again.
     */
    public static void changeApiHost(Context context, String host) {
        if (!DEBUG){
            return;
        }
        changeTestInfo(context, TEST_API_HOST_NAME, host);
        sApiHost = host;
    }

    public static void changeChannel(Context context, String channel) {
        if (!DEBUG){
            return;
        }
        changeTestInfo(context, TEST_CHANNEL_NAME, channel);
        sChannel = channel;
    }

    /**
     * Rewrites the shared file so this product has exactly one line and other products' lines are
     * kept. For example, with PRODUCT_ID "P" and deviceId "3", "A#_#1\nP#_#2" becomes
     * "A#_#1\nP#_#3". The new line is written last and has no trailing newline.
     */
    public static void changeDeviceId(String deviceId) {
        if (!DEBUG){
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        File file = new File(SDK_FILE_PATH);
        // Creating the file first keeps the FileReader below from throwing on a missing file.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }

        String content = "";
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            String tempString = "";
            while ((tempString = bufferedReader.readLine()) != null) {
                // Matching the separator as well means product "P" does not drop lines that belong
                // to "PX".
                if (!tempString.startsWith(IGlobalConsts.PRODUCT_ID + ID_SP_LITERATOR)) {
                    content += tempString + "\n";
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Passing false truncates the file, so only the filtered content plus the new line
            // remain.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, false));
            bufferedWriter.write(content);
            bufferedWriter.write(IGlobalConsts.PRODUCT_ID + ID_SP_LITERATOR + deviceId);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the private field sId of AndroidIdUtils through reflection, with no DEBUG check. An
     * empty id leaves the SDK value untouched, and reflection errors are only printed.
     */
    public static void setSdkDeviceId(final String androidId){
        if (TextUtils.isEmpty(androidId)){
            return;
        }

        try {
            AndroidIdUtils androidIdUtils = new AndroidIdUtils();
            Field sIdField = AndroidIdUtils.class.getDeclaredField("sId");
            sIdField.setAccessible(true);
            sIdField.set(androidIdUtils,androidId);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static void changeTestInfo(Context context, String name, String value) {
        // The context is only null-checked here and is not otherwise used.
        if (TextUtils.isEmpty(value) || context == null) {
            return;
        }
        File file = new File(TestConst.Path.PATH_MAIN + name);
        if (!file.exists()) {
            // Only the directory matters here, because FileWriter in writeFile creates the file
            // itself.
            createFile(TestConst.Path.PATH_MAIN, name);
        }
        writeFile(file, value);
    }

    public static void changeWebHost(Context context, String host) {
        if (!DEBUG){
            return;
        }
        changeTestInfo(context, TEST_WEB_HOST_NAME, host);
        sWebHost = host;
    }

    /**
     * Deletes only the channel file, not the host files. It then resets this product's device id
     * to the real Android id, but only while DEBUG is true.
     */
    public static void clearData(Context context) {
        new File(TestConst.Path.PATH_MAIN + TEST_CHANNEL_NAME).delete();
        changeDeviceId(DeviceUtils.getAndroidId(context));

        sDeviceId = "";
        sChannel = "";
    }

    private static File createFile(String path, String name) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return new File(path, name);
    }

    /**
     * Returns the id from the last line that starts with pid plus the separator. For example,
     * "P#_#abc" splits to ["P","abc"], giving "abc". A line "P#_#" splits to one element, so it is
     * skipped and the result stays "".
     */
    private static String getDeviceIdFromSceneTxt(String pid) {
        String deviceId = "";
        File file = new File(SDK_FILE_PATH);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String tempString = "";
            while ((tempString = reader.readLine()) != null) {
                if (tempString.startsWith(pid + ID_SP_LITERATOR)) {
                    String[] split = tempString.split(ID_SP_LITERATOR);
                    if (split.length >= 2){
                        deviceId = split[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    public static String getTestApiHost() {
        if (!DEBUG){
            return "";
        }
        if (sApiHost == null) {
            sApiHost = getTestInfoFile(TEST_API_HOST_NAME);
        }
        return sApiHost;
    }

    public static String getTestChannel() {
        if (!DEBUG){
            return "";
        }
        if (sChannel == null) {
            sChannel = getTestInfoFile(TEST_CHANNEL_NAME);
        }
        return sChannel;
    }

    public static String getTestDeviceId() {
        if (!DEBUG){
            return "";
        }
        // Lazily loaded from the shared file the first time it is read.
        if (sDeviceId == null) {
            sDeviceId = getDeviceIdFromSceneTxt(IGlobalConsts.PRODUCT_ID);
        }

        return sDeviceId;
    }

    private static String getTestInfoFile(String name) {
        File file = new File(TestConst.Path.PATH_MAIN + name);
        // A missing file means no override, so "" is returned.
        if (!file.exists()) {
            return "";
        }

        return readFile(file);
    }

    public static String getTestWebHost() {
        if (!DEBUG){
            return "";
        }
        if (sWebHost == null) {
            sWebHost = getTestInfoFile(TEST_WEB_HOST_NAME);
        }

        return sWebHost;
    }

    /**
     * Reads in 1024-char chunks. An IOException is printed and the current content is returned.
     */
    private static String readFile(File file) {
        String content = "";
        try {
            FileReader reader = new FileReader(file.getAbsolutePath());
            char[] buf = new char[1024];
            int len = 0;
            while ((len = reader.read(buf)) != -1) {
                content = new String(buf, 0, len);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Sets the private netMode field on the params object returned by SceneAdSdk.getParams(),
     * looked up on that object's runtime class.
     */
    public static void setSceneNetMode(int mode){
        try {
            SceneAdParams sceneAdParams = SceneAdSdk.getParams();
            Field netMode = sceneAdParams.getClass().getDeclaredField("netMode");
            netMode.setAccessible(true);
            netMode.set(sceneAdParams,mode);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites every cache, even non-null ones, so changes made to the files outside the app
     * take effect. The device id must be read before setSdkDeviceId so the SDK receives the fresh
     * value.
     */
    public static void updateInfoFromFile() {
        if (!DEBUG){
            return;
        }
        sChannel = getTestInfoFile(TEST_CHANNEL_NAME);
        sApiHost = getTestInfoFile(TEST_API_HOST_NAME);
        sWebHost = getTestInfoFile(TEST_WEB_HOST_NAME);
        sDeviceId = getDeviceIdFromSceneTxt(IGlobalConsts.PRODUCT_ID);
        setSdkDeviceId(sDeviceId);
        // Mode 1 is pushed when TestUtils.isTestHost() is false, and mode 0 when it is true.
        if (!TestUtils.isTestHost()){
            setSceneNetMode(1);
        } else {
            setSceneNetMode(0);
        }
    }

    private static void writeFile(File file, String content) {
        try {
            // This FileWriter constructor overwrites rather than appends, so each file holds only
            // the latest value.
            FileWriter writer = new FileWriter(file.getAbsolutePath());
            writer.write(content);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
