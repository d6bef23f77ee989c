/*
 * Wraps one SharedPreferences file, opened in multi-process mode from the application context,
 * behind typed getters and setters for app flags, counters and day stamps. Most accessors pair a
 * fixed key with the generic read and write helpers at the bottom. The default each one passes (0,
 * empty string, false, or a given value) decides what an unset key means. Many first-time flags
 * default to true, so a feature keeps showing until its setter stores false. Writes go through
 * apply, except saveObject, which hex-encodes a serialized object and commits it; readObject
 * reverses that. Some methods combine stored values into daily rules, such as a limit of three
 * wallpaper downloads per day.
 */
package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.abcde.something.utils.XmossDateTimeUtils;
import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SpUtil {

    private static final String KEY_RELEASE_ENVIRONMENT = "key_release_environment";
    private static final String KEY_CHANNEL_ID = "key_channel_id";
    private static final String KEY_ORIGINAL_CHANNEL = "key_original_channel";
    private static final String KEY_DEVICE_ID = "key_device_id";
    private static final String KEY_VERSION_CODE = "key_version_code";
    private static final String KEY_FIRST_CALL_COMPLETE = "key_first_call_complete";
    private static final String KEY_NEW_USER_DIALOG = "key_new_user_dialog";
    private static final String KEY_USE_CALLSHOW = "key_use_callshow";
    private static final String KEY_CURRENT_SETTHEME_CLASSIFY_ID = "key_current_settheme_classify_id";
    private static final String KEY_IS_FIRST_TEMPLATE_EXPOSURE = "key_is_first_template_exposure";
    private static final String KEY_FIRST_THEME_DETAIL = "key_first_theme_detail";
    private static final String KEY_LAST_SEEN_CLASSIFY_ID = "key_last_seen_classify_id";
    private static final String KEY_CLICK_LIKE_NUM = "key_click_like_num";
    private static final String KEY_SHOW_PAGE_SCROLL_GUIDE = "key_show_page_scroll_guide";
    private static final String KEY_SHOW_THEME_SELECT_GUIDE = "key_show_theme_select_guide";
    private static final String KEY_SHOW_THEME_CONTACT_GUIDE = "key_show_theme_contact_guide";
    private static final String KEY_SHOW_LOCAL_VIDEO_GUIDE = "key_show_local_video_guide";
    private static final String KEY_FIRST_LAUNCH = "key_first_launch";
    private static final String KEY_THEME_FIRST_PAGE = "key_theme_first_page";
    /**
     * Saved values live under this exact string, so changing it would orphan counts already stored
     * on devices.
     */
    private static final String KEY_ONE_KEY_FIX_COUNT = "key_onr_key_fix_count";
    private static final String KEY_SHOW_CLEAN_DIALOG = "key_show_clean_dialog";
    private static final String KEY_CLOSE_RETAIN_COUNT = "key_close_retain_count";
    private static final String KEY_LOCK_SCREEN_AD = "key_lock_screen_ad";

    private static final String KEY_FIXTOOL_FAQ_GUIDE = "key_fixtool_faq_guide";

    private static final String KEY_FIXTOOL_ONEKEY_SHOW = "key_fixtool_onekey_show";

    private static final String KEY_WALLPAPER_DOWNLOAD_COUNT = "key_wallpaper_download_count";

    private static final String KEY_WALLPAPER_DOWNLOAD_TIME = "key_wallpaper_download_time";

    private static final String KEY_MINE_FIX_GUIDE = "key_mine_fix_guide";

    private static final String KEY_WALLPAPER_SET_TRACK_FIRST_TIME = "key_wallpaper_set_track_first_time";

    /**
     * Public so other classes can name the same file; SystemUtil also stores its default ringtone
     * path here through readString and writeString.
     */
    public static final String FILE_NAME = "share_data";


    /**
     * Fetched on every access instead of kept in a field, so each read and write depends on
     * Utils.getApp() returning the application.
     */
    private static SharedPreferences getSharedPreferences() {
        return Utils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static void setCurrentSetthemeClassifyId(String key) {
        writeString(KEY_CURRENT_SETTHEME_CLASSIFY_ID, key);
    }

    /**
     * Returns an empty string, not null, when nothing was stored, because readString defaults to
     * "".
     */
    public static String getCurrentSetthemeClassifyId() {
        return readString(KEY_CURRENT_SETTHEME_CLASSIFY_ID);
    }

    public static void setLastSeenClassifyId(String id) {
        writeString(KEY_LAST_SEEN_CLASSIFY_ID, id);
    }

    public static String getLastSeenClassifyId() {
        return readString(KEY_LAST_SEEN_CLASSIFY_ID);
    }

    public static void setThemeFirstPage(int firstPage) {
        writeInt(KEY_THEME_FIRST_PAGE, firstPage);
    }

    public static int getThemeFirstPage() {
        // An unset key reads as page 1, not 0 as the one-argument readInt would give.
        return readInt(KEY_THEME_FIRST_PAGE, 1);
    }

    public static void setKeyReleaseEnvironment(boolean onRelease) {
        writeBoolean(KEY_RELEASE_ENVIRONMENT, onRelease);
    }

    public static boolean getKeyReleaseEnvironment() {
        // False until something stores true.
        return readBoolean(KEY_RELEASE_ENVIRONMENT);
    }

    public static void setKeyChannelId(String channelId) {
        writeString(KEY_CHANNEL_ID, channelId);
    }

    public static String getKeyChannelId() {
        return readString(KEY_CHANNEL_ID);
    }

    public static void setKeyOriginalChannel(String originalChannel) {
        writeString(KEY_ORIGINAL_CHANNEL, originalChannel);
    }

    public static String getOriginalChannel() {
        return readString(KEY_ORIGINAL_CHANNEL);
    }

    public static void setKeyDeviceId(String deviceId) {
        writeString(KEY_DEVICE_ID, deviceId);
    }

    public static String getKeyDeviceId() {
        return readString(KEY_DEVICE_ID);
    }

    public static void setKeyVersionCode(int versionCode) {
        writeInt(KEY_VERSION_CODE, versionCode);
    }

    public static int getKeyVersionCode() {
        // 0 when no version code has been stored yet, which callers can treat as a fresh install.
        return readInt(KEY_VERSION_CODE);
    }

    public static void setKeyFirstCallComplete(boolean first) {
        writeBoolean(KEY_FIRST_CALL_COMPLETE, first);
    }

    public static boolean isFirstCallComplete() {
        // Defaults to true, so it reads true until setKeyFirstCallComplete(false) is stored.
        return readBoolean(KEY_FIRST_CALL_COMPLETE, true);
    }

    public static void setNewUserDialog(boolean show) {
        writeBoolean(KEY_NEW_USER_DIALOG, show);
    }

    public static boolean showNewUserDialog() {
        return readBoolean(KEY_NEW_USER_DIALOG, true);
    }

    public static void setUseCallShow(boolean use) {
        writeBoolean(KEY_USE_CALLSHOW, use);
    }

    public static boolean isUseCallShow() {
        return readBoolean(KEY_USE_CALLSHOW, true);
    }

    /**
     * Whether the ad SDK's lock screen comes back when a call ends (it is held off during a call);
     * on unless set otherwise.
     */
    public static boolean getKeyLockScreenAd() {
        return readBoolean(KEY_LOCK_SCREEN_AD, true);
    }

    public static boolean isFirstTemplateExposure() {
        return readBoolean(KEY_IS_FIRST_TEMPLATE_EXPOSURE, true);
    }

    public static void setIsFirstTemplateExposure(boolean isFirst) {
        writeBoolean(KEY_IS_FIRST_TEMPLATE_EXPOSURE, isFirst);
    }

    public static boolean isFirstThemeDetail() {
        return readBoolean(KEY_FIRST_THEME_DETAIL, true);
    }

    public static void setKeyFirstThemeDetail(boolean first) {
        writeBoolean(KEY_FIRST_THEME_DETAIL, first);
    }

    public static void updateClickLike() {
        // Read-add-write on one key: an unset count reads 0, so the first call stores 1 and the
        // third stores 3.
        int num = getClickLike() + 1;
        writeInt(KEY_CLICK_LIKE_NUM, num);
    }

    public static int getClickLike() {
        return readInt(KEY_CLICK_LIKE_NUM, 0);
    }

    public static void setKeyShowPageScrollGuide(boolean first) {
        writeBoolean(KEY_SHOW_PAGE_SCROLL_GUIDE, first);
    }

    public static boolean needShowPageScrollGuide() {
        // Both conditions must hold: the scroll guide flag is still true and isFirstThemeDetail
        // has already been set to false. A user who has never opened a theme detail therefore gets
        // false.
        return readBoolean(KEY_SHOW_PAGE_SCROLL_GUIDE, true) && !SpUtil.isFirstThemeDetail();
    }

    public static void setKeyShowThemeSelectGuide(boolean first) {
        writeBoolean(KEY_SHOW_THEME_SELECT_GUIDE, first);
    }

    public static boolean needShowThemeSelectGuide() {
        // Like the other guide flags here, this reads true until its setter stores false, so each
        // guide shows once unless a caller resets it.
        return readBoolean(KEY_SHOW_THEME_SELECT_GUIDE, true);
    }

    public static void setKeyShowThemeContactGuide(boolean first) {
        writeBoolean(KEY_SHOW_THEME_CONTACT_GUIDE, first);
    }

    public static boolean needShowThemeContactGuide() {
        return readBoolean(KEY_SHOW_THEME_CONTACT_GUIDE, true);
    }

    public static void setKeyShowLocalVideoGuide(boolean first) {
        writeBoolean(KEY_SHOW_LOCAL_VIDEO_GUIDE, first);
    }

    public static boolean isCanShowLocalVideoGuide() {
        return readBoolean(KEY_SHOW_LOCAL_VIDEO_GUIDE, true);
    }

    public static void setFirstLaunch(boolean first) {
        writeBoolean(KEY_FIRST_LAUNCH, first);
    }

    public static boolean isFirstLaunch() {
        return readBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static boolean isCanShowFixtoolOnekey() {
        return readBoolean(KEY_FIXTOOL_ONEKEY_SHOW, true);
    }

    public static void setKeyFixtoolOnekeyShow(boolean show) {
        writeBoolean(KEY_FIXTOOL_ONEKEY_SHOW, show);
    }

    public static boolean isCanShowFixtoolFaqGuide() {
        return readBoolean(KEY_FIXTOOL_FAQ_GUIDE, true);
    }

    public static void setKeyFixtoolFaqGuide(boolean show) {
        writeBoolean(KEY_FIXTOOL_FAQ_GUIDE, show);
    }

    public static int getOneKeyFixCount() {
        return readInt(KEY_ONE_KEY_FIX_COUNT, 0);
    }

    public static void addOneKeyFixCount() {
        // Starts from 0 when unset, so after two calls getOneKeyFixCount returns 2.
        int fixCount = getOneKeyFixCount();
        fixCount++;
        writeInt(KEY_ONE_KEY_FIX_COUNT, fixCount);
    }

    public static boolean needShowCleanDialog() {
        String dateStr = readString(KEY_SHOW_CLEAN_DIALOG);
        // The first check ever finds no stored date. It stores today's date and answers false, so
        // the dialog is not shown on the very first day.
        if ("".equals(dateStr)) {
            updateShowCleanDialog();
            return false;
        }
        // The date is compared as a yyyyMMdd string, so only the calendar day matters: a date
        // stored earlier today gives false, and one from any other day gives true.
        String nowDateString = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(System.currentTimeMillis());
        // This stays true for the rest of the day until updateShowCleanDialog stores today's date
        // again.
        return !dateStr.equals(nowDateString);

    }

    public static void updateShowCleanDialog() {
        // Uses the same yyyyMMdd pattern and locale as needShowCleanDialog; both must match for
        // the string comparison to work.
        writeString(KEY_SHOW_CLEAN_DIALOG, new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(System.currentTimeMillis()));
    }

    public static void setKeyCloseRetainCount(int count) {
        writeInt(KEY_CLOSE_RETAIN_COUNT, count);
    }

    public static int getCloseRetainCount() {
        return readInt(KEY_CLOSE_RETAIN_COUNT, 0);
    }

    public static boolean canDownload() {
        int count = getWallpaperDownloadCount();
        long lastTime = getLastWallpaperDownloadTime();
        // Allowed while fewer than 3 downloads are counted, or when the last one was not today.
        // For example, count 3 with the last download today gives false, and count 5 with the last
        // download yesterday gives true.
        if (count < 3 || !XmossDateTimeUtils.isToday(lastTime)) {
            return true;
        }
        // Reached only with count at least 3 and the last download today.
        return false;
    }

    public static void setWallpaperDownloadCount() {
        long lastTime = getLastWallpaperDownloadTime();
        int count = getWallpaperDownloadCount();
        // The count is per day: when the previous download was on another day, counting starts
        // over. For example, 3 downloaded yesterday becomes 1 after today's first download.
        if (!XmossDateTimeUtils.isToday(lastTime)) {
            count = 0;
        }
        count++;
        writeInt(KEY_WALLPAPER_DOWNLOAD_COUNT, count);
        // The time is stamped after the count is written, so the isToday check above still sees
        // the previous download's time.
        setWallpaperDownloadTime();
    }

    public static int getWallpaperDownloadCount() {
        return readInt(KEY_WALLPAPER_DOWNLOAD_COUNT);
    }

    public static void setWallpaperDownloadTime() {
        writeLong(KEY_WALLPAPER_DOWNLOAD_TIME, System.currentTimeMillis());
    }

    public static long getLastWallpaperDownloadTime() {
        // 0 when nothing has been downloaded yet.
        return readLong(KEY_WALLPAPER_DOWNLOAD_TIME);
    }

    public static boolean needShowMineFixGuide() {
        long guideTime = getMineFixGuideTime();
        // An unset or non-positive time means the guide was never shown, so it is due.
        if (guideTime <= 0) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(guideTime);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
        // True only when today is a later calendar day than the stored one. Year is compared first
        // because day-of-year restarts at 1: stored day 365 of one year and now day 1 of the next
        // gives true. The same day, or a clock set back, gives false.
        return nowYear > year || (nowYear == year && nowDay > day);
    }

    public static void setKeyMineFixGuideTime(long guideTime) {
        writeLong(KEY_MINE_FIX_GUIDE, guideTime);
    }

    public static long getMineFixGuideTime() {
        return readLong(KEY_MINE_FIX_GUIDE);
    }

    public static void setWallpaperSetTrackFirstTime(boolean first) {
        writeBoolean(KEY_WALLPAPER_SET_TRACK_FIRST_TIME, first);
    }

    public static boolean isWallpaperSetTrackFirstTime() {
        // Defaults to true until it is set to false.
        return readBoolean(KEY_WALLPAPER_SET_TRACK_FIRST_TIME, true);
    }

    /**
     * Stores the object using Java serialization, written as uppercase hex (two characters per
     * byte). It is written with commit, so the write is synchronous,
     * unlike the apply used by the write helpers. A non-Serializable object throws
     * NotSerializableException, an IOException, so the error is logged and nothing is stored.
     */
    public static void saveObject(String key, Object object) {
        try {
            SharedPreferences preferences = getSharedPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(object);
            // The serialized bytes become an uppercase hex string, twice as long as the byte
            // array, so they fit a SharedPreferences string value; readObject decodes them with
            // StringToBytes.
            String hex = bytesToHexString(bao.toByteArray());
            editor.putString(key, hex);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    public static byte[] StringToBytes(String values) {
        byte[] buffer = null;
        int iLen;
        // values must be non-null. Case and surrounding whitespace are ignored, so "0aff " decodes
        // like "0AFF".
        String mValues = values.toUpperCase().trim();
        iLen = mValues.length();
        // Each byte needs two hex digits, so an odd length cannot be decoded and gives null.
        if (iLen % 2 != 0) {
            return null;
        }
        // An empty string passes the length check and yields an empty array.
        buffer = new byte[iLen / 2];
        // The loop handles two characters per pass: the first gives the high nibble, then i is
        // advanced inside the body to read the low nibble.
        for (int i = 0; i < iLen; i++) {
            int n;
            int mChar = (int) mValues.charAt(i);
            if (mChar >= (int) '0' && mChar <= (int) '9') {
                n = mChar - (int) '0';
            } else if (mChar >= (int) 'A' && mChar <= (int) 'F') {
                n = (mChar - (int) 'A') + 10;
            } else {
                // Any character outside 0-9 and A-F makes the whole result null, not a partial
                // array.
                return null;
            }
            // Shifts the first digit into the high nibble, e.g. 'F' gives 15 * 16 = 240.
            n = n * 16;
            i++;
            mChar = (int) mValues.charAt(i);
            if (mChar >= (int) '0' && mChar <= (int) '9') {
                n += mChar - (int) '0';
            } else if (mChar >= (int) 'A' && mChar <= (int) 'F') {
                n += (mChar - (int) 'A') + 10;
            } else {
                return null;
            }
            // At this point i is the odd index of the second digit, so i / 2 is the pair's index:
            // i = 3 writes buffer[1]. A value above 127, such as 255 from "FF", wraps to -1 in the
            // byte.
            buffer[i / 2] = (byte) n;
        }
        return buffer;
    }

    public static String bytesToHexString(byte[] src) {
        // Null gives null and an empty array gives "", so callers can tell the two apart.
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        StringBuffer stringBuilder = new StringBuffer(src.length);
        String hv;
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF treats the byte as unsigned: byte -1 becomes 255 and prints "ff"
            // instead of a negative value.
            hv = Integer.toHexString(src[i] & 0xFF);
            // toHexString drops the leading zero, so byte 10 prints "a" and gets a 0 in front,
            // becoming "0A"; this keeps every byte at exactly two characters, as StringToBytes
            // expects.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv.toUpperCase());
        }
        return stringBuilder.toString();
    }

    public static Object readObject(String key) {
        try {
            SharedPreferences preferences = getSharedPreferences();
            // A missing key skips decoding and falls through to null.
            if (preferences.contains(key)) {
                String string64_2 = preferences.getString(key, "");
                // An empty stored string also gives null.
                if (TextUtils.isEmpty(string64_2)) {
                    return null;
                } else {
                    byte[] base64 = StringToBytes(string64_2);
                    ByteArrayInputStream bais = new ByteArrayInputStream(base64);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    // Returns an Object, so callers must cast it to the class saveObject stored.
                    return ois.readObject();
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached for a missing key and after any of the caught failures: corrupt stream, read
        // error, or a class that can no longer be loaded.
        return null;
    }


    public static int readInt(String key) {
        // An unset key reads as 0.
        return getSharedPreferences().getInt(key, 0);
    }

    public static int readInt(String key, int defaultIndex) {
        return getSharedPreferences().getInt(key, defaultIndex);
    }

    /**
     * 写入数字
     */
    public static void writeInt(String key, int num) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getSharedPreferences().edit().putInt(key, num).apply();
    }

    /**
     * 读取字符串
     */
    public static String readString(String key) {
        // The default is "", never null, for a missing key.
        return getSharedPreferences().getString(key, "");
    }

    /**
     * 写入字符串
     */
    public static void writeString(String key, String str) {
        getSharedPreferences().edit().putString(key, str).apply();
    }

    /**
     * 读取long类型数据
     */
    public static long readLong(String key) {
        // An unset key reads as 0L, which needShowMineFixGuide treats as never shown.
        return getSharedPreferences().getLong(key, 0L);
    }

    /**
     * 写入long类型数据
     */
    public static void writeLong(String key, long num) {
        getSharedPreferences().edit().putLong(key, num).apply();
    }

    /**
     * 读取boolean类型数据
     */
    public static boolean readBoolean(String key) {
        // An unset key reads as false; flags that should start on use the two-argument overload
        // instead.
        return getSharedPreferences().getBoolean(key, false);
    }


    /**
     * @param defaultValue 初始值
     */
    public static boolean readBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    /**
     * 写入boolean类型数据
     */
    public static void writeBoolean(String key, boolean bool) {
        getSharedPreferences().edit().putBoolean(key, bool).apply();
    }

    /**
     * 删除key
     */
    public static void remove(String key) {
        // After removal, each getter returns its own default again, e.g. true for the first-time
        // flags.
        getSharedPreferences().edit().remove(key).apply();
    }

    /**
     * 移除所有元素
     */
    public static void removeAll(Context context) {
        // Clears every key in the shared file, including values other classes store here, such as
        // SystemUtil's ringtone path.
        getSharedPreferences().edit().clear().apply();
    }
}
