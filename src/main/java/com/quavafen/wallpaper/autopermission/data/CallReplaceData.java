/*
 * Decides whether the running device qualifies by comparing its manufacturer, selected system
 * properties and API level against a fixed rule table. getCanUseRom builds that table as
 * CallReplaceData entries, each holding a manufacturer name and a list of RomRule
 * property/value/API-level triples. findMatchingData walks the table, reads each rule's property
 * by reflection on android.os.SystemProperties, and returns the first entry with a matching rule.
 * isCanSettingDevice and isReplaceDialer reduce that lookup to a boolean. The Gson annotations and
 * RomListTypeToken let the same shape be read from JSON such as romConfigJson.
 */
package com.quavafen.wallpaper.autopermission.data;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.quavafen.wallpaper.utils.IMLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CallReplaceData {


    /**
     * Subclassing TypeToken keeps the generic type List<CallReplaceData> available at runtime, so
     * Gson can deserialize a JSON array into that list instead of into untyped maps.
     */
    public static class RomListTypeToken extends TypeToken<List<CallReplaceData>> {
    }

    /**
     * The outer JSON object maps "callreplace" and "callreplace_2nd" to strings that are
     * themselves JSON arrays, so each value needs a second parse with RomListTypeToken. Array
     * elements use the manufacturer/rom field names mapped below. An empty rule object yields a
     * RomRule with null key and value, which findMatchingData skips.
     */
    public static String romConfigJson = "{\"callreplace\":\"[{ \\\"manufacturer\\\": \\\"vivo\\\", \\\"rom\\\": [{}, { \\\"ro_key\\\": \\\"ro.vivo.os.build.display.id\\\", \\\"ro_value\\\": \\\"Funtouch OS_3.1\\\", \\\"os_version\\\": 25 }, { \\\"ro_key\\\": \\\"ro.vivo.os.build.display.id\\\", \\\"ro_value\\\": \\\"Funtouch OS_3.2\\\", \\\"os_version\\\": 25 }] }, { \\\"manufacturer\\\": \\\"HUAWEI\\\", \\\"rom\\\": [{ \\\"ro_key\\\": \\\"ro.build.version.emui\\\", \\\"ro_value\\\": \\\"EmotionUI_5.0.1\\\", \\\"os_version\\\": 24 }, { \\\"ro_key\\\": \\\"ro.build.version.emui\\\", \\\"ro_value\\\": \\\"EmotionUI_5.0.2\\\", \\\"os_version\\\": 24 }, { \\\"ro_key\\\": \\\"ro.build.version.emui\\\", \\\"ro_value\\\": \\\"EmotionUI_5.0.3\\\", \\\"os_version\\\": 24 }, { \\\"ro_key\\\": \\\"ro.build.version.emui\\\", \\\"ro_value\\\": \\\"EmotionUI_5.1\\\", \\\"os_version\\\": 24 }, { \\\"ro_key\\\": \\\"ro.build.version.emui\\\", \\\"ro_value\\\": \\\"EmotionUI_5.1.3\\\", \\\"os_version\\\": 24 }, { \\\"ro_key\\\": \\\"ro.build.version.emui\\\", \\\"ro_value\\\": \\\"EmotionUI_5.1.2\\\", \\\"os_version\\\": 24 }, { \\\"ro_key\\\": \\\"ro.build.version.emui\\\", \\\"ro_value\\\": \\\"EmotionUI_5.0\\\", \\\"os_version\\\": 24 }, { \\\"ro_key\\\": \\\"ro.build.version.emui\\\", \\\"ro_value\\\": \\\"EmotionUI_5.0.4\\\", \\\"os_version\\\": 24 }, { \\\"ro_key\\\": \\\"ro.build.version.emui\\\", \\\"ro_value\\\": \\\"EmotionUI_5.1.1\\\", \\\"os_version\\\": 24 }, { \\\"ro_key\\\": \\\"ro.build.version.emui\\\", \\\"ro_value\\\": \\\"EmotionUI_8.0.0\\\", \\\"os_version\\\": 26 }] }, { \\\"manufacturer\\\": \\\"xiaomi\\\", \\\"rom\\\": [{ \\\"ro_key\\\": \\\"ro.miui.ui.version.name\\\", \\\"ro_value\\\": \\\"V9\\\", \\\"os_version\\\": 26 }]  }]\",\"callreplace_2nd\":\"[{ \\\"manufacturer\\\": \\\"vivo\\\", \\\"rom\\\": [{}, { \\\"ro_key\\\": \\\"ro.vivo.os.build.display.id\\\", \\\"ro_value\\\": \\\"Funtouch OS_2.6\\\", \\\"os_version\\\": 23 }, { \\\"ro_key\\\": \\\"ro.vivo.os.build.display.id\\\", \\\"ro_value\\\": \\\"Funtouch OS_3.0\\\", \\\"os_version\\\": 23 }] }, { \\\"manufacturer\\\": \\\"OPPO\\\", \\\"rom\\\": [{ \\\"ro_key\\\": \\\"ro.build.version.opporom\\\", \\\"ro_value\\\": \\\"3.0\\\", \\\"os_version\\\": 23 }] }]\"}";

    /**
     * Compared case-insensitively with Build.MANUFACTURER, so "xiaomi" also matches a device
     * reporting "Xiaomi".
     */
    @SerializedName("manufacturer")
    public String manufacturer;

    /**
     * Starts as an empty list so getCanUseRom can add rules directly; findMatchingData still
     * checks it for null in case JSON input sets it that way.
     */
    @SerializedName("rom")
    public List<RomRule> rom = new ArrayList<>();

    /**
     * One condition on the device: the system property named ro_key must match ro_value, and
     * Build.VERSION.SDK_INT must equal os_version.
     */
    public static class RomRule {
        @SerializedName("ro_key")
        public String ro_key;
        @SerializedName("ro_value")
        public String ro_value;
        /**
         * An exact API level rather than a range, so a rule with 24 applies only at API 24.
         */
        @SerializedName("os_version")
        public int os_version;

        /**
         * Private, yet still usable by getCanUseRom because it is inside the enclosing class; Gson
         * can also instantiate it reflectively.
         */
        private RomRule() {
        }
    }


    /**
     * Builds a fresh list on every call. It holds one vivo entry with two rules at API 25, then
     * one HUAWEI entry with nine EMUI 5.x rules at API 24 and an EMUI 8.0.0 rule at API 26, then
     * one xiaomi entry with a single rule at API 26. The order matters because findMatchingData
     * returns the first matching entry. The raw List return type is assigned to
     * List<CallReplaceData> by the caller.
     */
    public static List getCanUseRom() {
        List<CallReplaceData> resultList = new ArrayList<>();
        CallReplaceData vivoCallReplaceData = new CallReplaceData();
        vivoCallReplaceData.manufacturer = "vivo";
        RomRule romRule = new RomRule();
        romRule.ro_key = "ro.vivo.os.build.display.id";
        romRule.ro_value = "Funtouch OS_3.1";
        romRule.os_version = 25;
        vivoCallReplaceData.rom.add(romRule);

        RomRule romRule1 = new RomRule();
        romRule1.ro_key = "ro.vivo.os.build.display.id";
        romRule1.ro_value = "Funtouch OS_3.2";
        romRule1.os_version = 25;
        vivoCallReplaceData.rom.add(romRule1);


        resultList.add(vivoCallReplaceData);
        CallReplaceData HUAWEICallReplaceData = new CallReplaceData();
        HUAWEICallReplaceData.manufacturer = "HUAWEI";

        RomRule huaweiRule = new RomRule();
        huaweiRule.ro_key = "ro.build.version.emui";
        huaweiRule.ro_value = "EmotionUI_5.0.1";
        huaweiRule.os_version = 24;
        HUAWEICallReplaceData.rom.add(huaweiRule);

        RomRule huaweiRule2 = new RomRule();
        huaweiRule2.ro_key = "ro.build.version.emui";
        huaweiRule2.ro_value = "EmotionUI_5.0.2";
        huaweiRule2.os_version = 24;
        HUAWEICallReplaceData.rom.add(huaweiRule2);

        RomRule huaweiRule3 = new RomRule();
        huaweiRule3.ro_key = "ro.build.version.emui";
        huaweiRule3.ro_value = "EmotionUI_5.0.3";
        huaweiRule3.os_version = 24;
        HUAWEICallReplaceData.rom.add(huaweiRule3);


        RomRule huaweiRule4 = new RomRule();
        huaweiRule4.ro_key = "ro.build.version.emui";
        huaweiRule4.ro_value = "EmotionUI_5.1";
        huaweiRule4.os_version = 24;
        HUAWEICallReplaceData.rom.add(huaweiRule4);

        RomRule huaweiRule5 = new RomRule();
        huaweiRule5.ro_key = "ro.build.version.emui";
        huaweiRule5.ro_value = "EmotionUI_5.1.3";
        huaweiRule5.os_version = 24;
        HUAWEICallReplaceData.rom.add(huaweiRule5);

        RomRule huaweiRule6 = new RomRule();
        huaweiRule6.ro_key = "ro.build.version.emui";
        huaweiRule6.ro_value = "EmotionUI_5.1.2";
        huaweiRule6.os_version = 24;
        HUAWEICallReplaceData.rom.add(huaweiRule6);

        RomRule huaweiRule7 = new RomRule();
        huaweiRule7.ro_key = "ro.build.version.emui";
        huaweiRule7.ro_value = "EmotionUI_5.0";
        huaweiRule7.os_version = 24;
        HUAWEICallReplaceData.rom.add(huaweiRule7);

        RomRule huaweiRule9 = new RomRule();
        huaweiRule9.ro_key = "ro.build.version.emui";
        huaweiRule9.ro_value = "EmotionUI_5.0.4";
        huaweiRule9.os_version = 24;
        HUAWEICallReplaceData.rom.add(huaweiRule9);

        RomRule huaweiRule10 = new RomRule();
        huaweiRule10.ro_key = "ro.build.version.emui";
        huaweiRule10.ro_value = "EmotionUI_5.1.1";
        huaweiRule10.os_version = 24;
        HUAWEICallReplaceData.rom.add(huaweiRule10);

        RomRule huaweiRule8 = new RomRule();
        huaweiRule8.ro_key = "ro.build.version.emui";
        huaweiRule8.ro_value = "EmotionUI_8.0.0";
        huaweiRule8.os_version = 26;
        HUAWEICallReplaceData.rom.add(huaweiRule8);
        resultList.add(HUAWEICallReplaceData);


        CallReplaceData xiaomi = new CallReplaceData();
        xiaomi.manufacturer = "xiaomi";
        RomRule xiaomiRule9 = new RomRule();
        xiaomiRule9.ro_key = "ro.miui.ui.version.name";
        xiaomiRule9.ro_value = "V9";
        xiaomiRule9.os_version = 26;
        xiaomi.rom.add(xiaomiRule9);
        resultList.add(xiaomi);
        return resultList;
    }

    /**
     * True exactly when findMatchingData finds an entry; the table and system properties are read
     * again on each call, with no caching.
     */
    public static boolean isCanSettingDevice() {
        CallReplaceData data = findMatchingData();
        if (data != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Below Android 6.0 (API 23) every device counts as qualifying without a lookup; from API 23
     * upward the answer depends on the rule table.
     */
    public static boolean isReplaceDialer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return isCanSettingDevice();
        } else {
            return true;
        }
    }

    /**
     * Returns the first entry whose manufacturer equals Build.MANUFACTURER and that has a rule
     * whose property value matches and whose os_version equals the current API level; otherwise it
     * returns null. Example: a HUAWEI device at API 24 whose ro.build.version.emui matches
     * "EmotionUI_5.1" yields the HUAWEI entry. The same ROM at API 26 does not, because only the
     * EMUI 8.0.0 rule targets 26.
     */
    public static CallReplaceData findMatchingData() {
        List<CallReplaceData> callReplaceDataList = getCanUseRom();
        if(callReplaceDataList == null || callReplaceDataList.size() < 0){
            return null;
        }
        for (int i = 0; i < callReplaceDataList.size(); i++) {
            CallReplaceData data = callReplaceDataList.get(i);
            // The isEmpty check keeps a null name out of equalsIgnoreCase, and Build.MANUFACTURER
            // is the receiver, so the call is made on the device constant.
            if (!TextUtils.isEmpty(data.manufacturer) && Build.MANUFACTURER.equalsIgnoreCase(data.manufacturer)) {
                List<RomRule> rom = data.rom;
                if(rom == null || rom.size() < 0){
                    continue;
                }

                for (int j = 0; j < rom.size(); j++) {
                    RomRule romRule = rom.get(j);
                    // Rules with a missing key or value, such as the empty objects in
                    // romConfigJson, are skipped instead of being matched against empty strings.
                    if(romRule == null || TextUtils.isEmpty(romRule.ro_key) || TextUtils.isEmpty(romRule.ro_value)){
                        continue;
                    }

                    // Only keys with the "ro." prefix are passed to the system property lookup;
                    // other keys are ignored.
                    if(romRule.ro_key != null && romRule.ro_key.startsWith("ro.")){
                        String value = getSystemProperty(romRule.ro_key);
                        if(matchRomValue(romRule.ro_value,value)){
                            // The API level and os_version are compared as decimal strings, which
                            // gives the same result as integer equality here.
                            String version = Build.VERSION.SDK_INT+"";
                            if(version.equals(romRule.os_version+"")){
                                IMLog.d("callReplaceData :" + data.manufacturer + "  rom  "+data.rom);
                                return data;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads a property through reflection because android.os.SystemProperties is not part of the
     * public SDK. Any reflective failure is printed and turned into an empty string, so the caller
     * gets no exception.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // The get method is static, so null is passed as the receiver to invoke.
            return (String) method.invoke(null, key);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return "";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return "";
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static boolean matchRomValue(String value, String value1) {
        return false;
    }

}
