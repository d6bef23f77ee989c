/*
 * Static checks that identify the phone by brand, model, manufacturer, ROM system properties and
 * the first line of /proc/version. MODEL and MANUFACTURER are lowercased once when the class
 * loads, while several checks read Build fields again on each call. ROM properties come from
 * SystemProperties.getString with a fallback string that matches none of the compared values. The
 * isCommonDevices flag starts false and can only be set, by setCommonDevices.
 */
package com.quavafen.wallpaper.autopermission.utils.device;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceUtils {
    /**
     * Lowercased at class load. Checks that use these compare against lowercase literals.
     */
    private static final String MANUFACTURER;
    private static final String MODEL;
    private static boolean isCommonDevices;
    /**
     * null means not yet computed. isSamsungNote3 fills it on first use.
     */
    private static Boolean isSamsungNote3;

    static {
        isSamsungNote3 = null;
        isCommonDevices = false;
        MODEL = Build.MODEL.toLowerCase();
        MANUFACTURER = Build.MANUFACTURER.toLowerCase();
    }

    /**
     * Returns kernel version, release, model and display, in that order. The kernel version is the
     * third whitespace-separated word of /proc/version; for example "Linux version 4.9.0 (...)"
     * gives "4.9.0". Any exception, including a null first line, is swallowed. Entries not yet
     * filled then keep the literal "null".
     */
    public static String[] getProcVersionInfo() {
        String[] info = new String[]{"null", "null", "null", "null"};
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/version"), 8192);
            String[] split = bufferedReader.readLine().split("\\s+");
            if (split.length > 2) {
                info[0] = split[2];
            }
            bufferedReader.close();
            info[1] = Build.VERSION.RELEASE;
            info[2] = Build.MODEL;
            info[3] = Build.DISPLAY;
        } catch (Exception e) {
        }
        return info;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static boolean isCommonDevices() {
        return isCommonDevices;
    }

    public static boolean isEmotionUI() {
        return TextUtils.equals(RomUtils.getRomManufacturer(), "EmotionUI");
    }

    /**
     * Only the exact property value "EmotionUI_2.3", ignoring case, counts.
     */
    public static boolean isEmotionUIV2_3() {
        String emuiVersion = SystemProperties.getString("ro.build.version.emui", "unkonw");
        if (emuiVersion == null || !emuiVersion.equalsIgnoreCase("EmotionUI_2.3")) {
            return false;
        }
        return true;
    }

    public static boolean isEmotionUIV3() {
        String emuiVersion = SystemProperties.getString("ro.build.version.emui", "unkonw");
        if (emuiVersion == null || !emuiVersion.equalsIgnoreCase("EmotionUI_3.0")) {
            return false;
        }
        return true;
    }

    public static boolean isEmotionUIV3_1() {
        String emuiVersion = SystemProperties.getString("ro.build.version.emui", "unkonw");
        if (emuiVersion == null || !emuiVersion.equalsIgnoreCase("EmotionUI_3.1")) {
            return false;
        }
        return true;
    }

    public static boolean isGiONEEE6() {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        // Both model and brand must match, ignoring case.
        if (model == null || !model.equalsIgnoreCase("E6") || brand == null || !brand.equalsIgnoreCase("GiONEE")) {
            return false;
        }
        return true;
    }

    public static boolean isGiONEEX817() {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        if (model == null || !model.equalsIgnoreCase("X817") || brand == null || !brand.equalsIgnoreCase("GiONEE")) {
            return false;
        }
        return true;
    }

    public static boolean isGtP1000Model() {
        return MODEL.equalsIgnoreCase("gt-p1000");
    }

    public static boolean isGtS5830i() {
        return MODEL.equalsIgnoreCase("gt-s5830i");
    }

    public static boolean isHTCBrand() {
        return Build.BRAND.toLowerCase().contains("htc");
    }

    /**
     * True when the model string contains "huawei" or the manufacturer equals "huawei". If
     * anything throws, it falls back to a substring test on the manufacturer.
     */
    public static boolean isHuawei() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        try {
            String[] procVersionInfo = getProcVersionInfo();
            if (procVersionInfo[2].toLowerCase().contains("huawei") || manufacturer == null || manufacturer.equalsIgnoreCase("huawei")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            if (manufacturer.contains("huawei")) {
                return true;
            }
            return false;
        }
    }

    public static boolean isHuaweiP6() {
        return isHuawei() && MODEL.equalsIgnoreCase("huawei p6-u06");
    }

    public static boolean isM5_Note() {
        String brand = Build.BRAND;
        if (brand == null) {
            return false;
        }
        if (brand.toLowerCase().equals("m5 note")) {
            return true;
        }
        return false;
    }

    public static boolean isMeizu() {
        String brand = Build.BRAND;
        if (brand == null || !brand.toLowerCase().equals("meizu")) {
            return false;
        }
        return true;
    }

    public static boolean isMotoBrand() {
        return Build.BRAND.toLowerCase().contains("moto");
    }

    public static boolean isNexus5() {
        String model = Build.MODEL;
        if (model == null || !model.equalsIgnoreCase("Nexus 5")) {
            return false;
        }
        return true;
    }

    public static boolean isOnePlusBrand() {
        return Build.BRAND.toLowerCase().contains("oneplus");
    }

    public static boolean isOppoBrand() {
        return Build.BRAND.toLowerCase().contains("oppo");
    }

    /**
     * Reads ro.build.version.opporom for OPPO brands. For example, "V3.0.0" splits to "V3", drops
     * the "V" and parses 3, giving true, while "V2.1" gives false. A non-numeric part such as "Vx"
     * parses as 0, giving false.
     */
    public static boolean isOppoRomV3() {
        boolean z = false;
        String romVersion = SystemProperties.getString("ro.build.version.opporom", "unkonw");
        String brand = Build.BRAND;
        if (romVersion == null || brand == null) {
            return false;
        }
        if (!brand.toLowerCase().equalsIgnoreCase("oppo")) {
            return false;
        }
        String[] split = romVersion.split("\\.");
        if (split.length < 1 || !split[0].toLowerCase().startsWith("v")) {
            return false;
        }
        if (split[0].length() < 2) {
            return false;
        }
        int major;
        try {
            major = Integer.parseInt(split[0].substring(1, split[0].length()));
        } catch (Exception e) {
            e.printStackTrace();
            major = 0;
        }
        if (major >= 3) {
            z = true;
        }
        return z;
    }

    /**
     * True when the brand contains "oppo" and the model entry from getProcVersionInfo contains
     * "x9007".
     */
    public static boolean isOppoX9007() {
        String[] procVersionInfo = getProcVersionInfo();
        if (procVersionInfo == null || procVersionInfo.length < 3) {
            return true;
        }
        if (isOppoBrand() && procVersionInfo[2].toLowerCase().contains("x9007")) {
            return true;
        }
        return false;
    }

    public static boolean isSamsungManufacturer() {
        return MANUFACTURER.contains("samsung");
    }

    public static boolean isSamsungNote3() {
        if (isSamsungNote3 == null) {
            // Case-insensitive prefix match on SM-N900 or SM-N750, computed once and cached.
            isSamsungNote3 = Boolean.valueOf(MODEL.matches("(?i)(SM-N900|SM-N750).*"));
        }
        return isSamsungNote3.booleanValue();
    }

    /**
     * Brand must be exactly "sony", ignoring case, and the API level must be 24 or higher.
     */
    public static boolean isSonyAndGreatOrEqualAndroidV24() {
        return Build.BRAND.equalsIgnoreCase("sony") && Build.VERSION.SDK_INT >= 24;
    }

    public static boolean isVivo() {
        return Build.BRAND.toLowerCase().contains("vivo");
    }

    /**
     * Expects ro.vivo.rom.version shaped like "rom_2.5". "rom_2.5" splits into major 2 and minor
     * 5, giving true. "rom_2.0" gives false, "rom_3.0" gives true because any major above 2
     * passes, and "rom_1.9" gives false. A parse failure returns false.
     */
    public static boolean isVivoRomVersionGreatOrEqV2_5() {
        boolean z = false;
        try {
            String romVersion = SystemProperties.getString("ro.vivo.rom.version", "unkonw");
            String brand = Build.BRAND;
            if (romVersion == null || brand == null) {
                return false;
            } else if (!brand.toLowerCase().equalsIgnoreCase("vivo")) {
                return false;
            } else {
                String[] split = romVersion.split("\\_");
                if (split.length < 2 || !split[0].toLowerCase().startsWith("rom")) {
                    return false;
                }
                String[] split2 = split[1].split("\\.");
                if (split2.length < 2) {
                    return false;
                }
                int major = Integer.parseInt(split2[0]);
                int minor = Integer.parseInt(split2[1]);
                if (major < 2) {
                    return false;
                }
                if (major != 2 || minor >= 5) {
                    z = true;
                }
                return z;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isXiaomi2or2A() {
        String model = Build.MODEL;
        return model != null && (model.equalsIgnoreCase("MI 2") || model.equalsIgnoreCase("MI 2A"));
    }

    public static boolean isZTEU985() {
        return MANUFACTURER.equals("zte") && MODEL.contains("zte u985");
    }

    /**
     * Requires "huawei" in the model entry. It then takes the kernel major version from entry 0,
     * so "2.6.32" gives true and "3.4.0" gives false.
     */
    public static boolean isHuaweiEmui2() {
        String[] procVersionInfo = getProcVersionInfo();
        if (procVersionInfo[2].toLowerCase().contains("huawei")) {
            String[] split = procVersionInfo[0].split("\\.");
            if (split != null && split.length > 0 && Integer.parseInt(split[0]) == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * There is no reset, so once set the flag stays true for the process.
     */
    public static void setCommonDevices() {
        isCommonDevices = true;
    }
}
