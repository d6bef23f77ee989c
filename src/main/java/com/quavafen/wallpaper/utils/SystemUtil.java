/*
 * Helpers that act on the phone's system services. They set a file as the call ringtone, also for
 * the second SIM on some ROMs, after saving the previous default path once. They add or update
 * image, video and audio rows in the media store, keyed by file path. They check or change the
 * default dialer, start calls and text messages, and read contacts. They also map a phone account
 * to its SIM slot. The ringtone, image and video methods share one pattern: look up an existing
 * media-store row by the DATA path, update it if found and otherwise insert one, then use the
 * resulting content URI.
 */
package com.quavafen.wallpaper.utils;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.annimon.stream.function.Consumer;
import com.obraren.wallpapersdk.utils.RomUtils;
import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.quavafen.wallpaper.model.bean.PhoneNumberInfo;
import com.quavafen.wallpaper.net.bean.ThemeData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemUtil {

    private static final String TAG = "SystemUtil";

    /**
     * Stored in SpUtil's shared preferences file, not in system settings.
     */
    private static final String KEY_DEFAULT_RINGTONE_PATH = "DefaultRingtonePath";

    /**
     * 获取系统铃声
     *
     * @param context context
     */
    public static String getSystemRingtone(Context context) {
        // Null when no default ringtone is set; the URI is then turned into a file path through
        // FileUtil.
        Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        if (actualDefaultRingtoneUri != null) {
            return FileUtil.getPath(actualDefaultRingtoneUri, context);
        }
        return null;
    }

    /**
     * 保存默认铃声路径
     *
     * @param context context
     */
    public static void savaDefaultRingtonePath(Context context) {
        String ringtonePath = SpUtil.readString(KEY_DEFAULT_RINGTONE_PATH);
        // Records only once: once a path is stored, later calls keep it even after the ringtone
        // changes.
        if (TextUtils.isEmpty(ringtonePath)) {
            ringtonePath = getSystemRingtone(context);
            // An empty or null path is not stored, so a later call tries again.
            if (!TextUtils.isEmpty(ringtonePath)) {
                SpUtil.writeString(KEY_DEFAULT_RINGTONE_PATH, ringtonePath);
            }
        }
    }

    /**
     * 获取sim卡2铃声的系统设置项名称
     */
    public static String getKeyRingtoneSim2() {
        // These names are the system settings entries these ROM families use for the second SIM's
        // ringtone.
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            return "ringtone_sim2";
        } else if (RomUtils.isEmui()) {
            return "ringtone2";
        } else {
            // Other ROMs get null, so setSystemRingtoneToSim2 stores nothing and returns false.
            return null;
        }
    }

    /**
     * 设置系统通话铃声
     *
     * @param context context
     * @param data    铃声地址
     */
    public static boolean setSystemRingtone(Context context, String data) {
        // Null or empty paths are refused before any media-store work.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // Runs before the ringtone is replaced, so the path captured is the previous default, not
        // the new file.
        savaDefaultRingtonePath(context);
        File file = new File(data);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        // The MIME type is always audio/mpeg, whatever the file's actual format.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        //查询音乐文件在媒体库是否存在
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = {file.getAbsolutePath()};
        // The table comes from getContentUriForPath, so the lookup and the insert target the audio
        // table that matches where the file lives.
        Cursor cursor = context.getContentResolver().query(uri, null, where, selectionArgs, null);
        Uri newUri;
        // A row with the same DATA path means the file is already indexed. It is updated in place
        // instead of inserted again, which would duplicate it.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            context.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", selectionArgs);
            // The URI is built from the found row's id, so it does not depend on what the update
            // returned.
            newUri = ContentUris.withAppendedId(uri, id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // insert can return null, and then the ringtone is left unchanged.
            newUri = context.getContentResolver().insert(uri, values);
        }
        if (newUri != null) {
            try {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            } catch (Exception e) {
                // Writing system settings can be refused, for instance without permission to
                // change them. Then false is returned and SIM 2 is not touched.
                return false;
            }
            setSystemRingtoneToSim2(context, newUri);
            // true reports only the main ringtone change; the SIM 2 result is ignored.
            return true;
        }
        return false;
    }


    /**
     * 设置sim卡2的通话铃声
     *
     * @param context context
     * @param uri     new ringtone uri
     */
    public static boolean setSystemRingtoneToSim2(Context context, Uri uri) {
        String ringtoneSim2Key = getKeyRingtoneSim2();
        // Skipped when getKeyRingtoneSim2 gives null on an unlisted ROM.
        if (!TextUtils.isEmpty(ringtoneSim2Key)) {
            try {
                // Returns whether the settings provider accepted the value; exceptions are logged
                // and give false.
                return Settings.System.putString(context.getContentResolver(), ringtoneSim2Key, uri.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 检测是否为默认的手机应用
     */
    public static boolean isDefaultDialerApp(Context context) {
        // Below API 23 there is no default-dialer query, so the answer is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null) {
                // True only when the system's default dialer package is this app's own package.
                return TextUtils.equals(telecomManager.getDefaultDialerPackage(), context.getPackageName());
            }
        }
        return false;
    }

    /**
     * The app is the default phone app: opens the system's default-apps settings, where the user
     * gives the phone role back to the system dialer.
     */
    public static void setSystemDialerApp(Context context) {
        // NEW_TASK is needed because the context may not be an Activity; a missing settings screen
        // is logged, not thrown.
        Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean saveVideoToMedia(Context context, String videoPath, long duration) {
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        File file = new File(videoPath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
        // File.length() gives 0 for a file that does not exist, so the row is written with size 0.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, duration);
        // 查询视频文件在媒体库是否存在
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = { file.getAbsolutePath() };
        Cursor cursor =
                context.getContentResolver().query(uri, null, where, selectionArgs, null);
        Uri newUri;
        // Same upsert as for ringtones: a row with the same path is updated and reused, otherwise
        // a new one is inserted into the external video table.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            context.getContentResolver().update(
                    uri, values, MediaStore.MediaColumns.DATA + "=?", selectionArgs);
            newUri = ContentUris.withAppendedId(uri, id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            newUri = context.getContentResolver().insert(uri, values);
        }
        // True when a content URI exists for the file, either reused or newly inserted.
        return newUri != null;
    }

    /**
     * 保存图片到媒体库
     *
     * @param context   context
     * @param imagePath image path
     */
    public static boolean saveImageToMedia(Context context, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }
        File file = new File(imagePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        // Uses a wildcard image type rather than the real format, like the video helper.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // 查询图片文件在媒体库是否存在
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = { file.getAbsolutePath() };
        Cursor cursor =
                context.getContentResolver().query(uri, null, where, selectionArgs, null);
        Uri newUri;
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            context.getContentResolver().update(
                    uri, values, MediaStore.MediaColumns.DATA + "=?", selectionArgs);
            newUri = ContentUris.withAppendedId(uri, id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            newUri = context.getContentResolver().insert(uri, values);
        }
        // False only when the path is empty or the insert returned no URI.
        return newUri != null;
    }

    /**
     * Calls the number back: straight away with the call permission, else through the dial pad.
     */
    public static void call(Context context, String number) {
        // Checks this process's own pid and uid, i.e. whether the app holds CALL_PHONE.
        boolean canCall = context.checkPermission(Manifest.permission.CALL_PHONE, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        // ACTION_CALL dials immediately and needs that permission; without it, ACTION_DIAL only
        // fills in the number for the user to confirm.
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JumpUtil.startActivitySafely(context, intent);
    }

    /**
     * Opens a new text message to the number.
     */
    public static void sms(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JumpUtil.startActivitySafely(context, intent);
    }

    /**
     * The name of the contact with this number (spaces in stored numbers ignored), or null.
     */
    public static String getContactName(String number, Context context) {
        // Null or empty input gives null before any contacts query.
        if (TextUtils.isEmpty(number) || context == null) {
            return null;
        }
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Reads every phone row and compares in code instead of filtering in the query, so the
        // cost grows with the size of the contact book.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String num = cursor.getString(1);
                // Only spaces are removed on both sides, so "12 34" matches "1234", but other
                // separators such as dashes still make numbers differ. The first matching row
                // wins.
                if (num != null && TextUtils.equals(number.replace(" ", ""), num.replace(" ", ""))) {
                    return cursor.getString(0);
                }
            }
        } catch (SecurityException e) {
            // Without contacts permission, the query throws SecurityException and the method
            // returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The phone's contacts, one entry per number, each with its index tag and the call-show theme
     * set for that number, if any.
     */
    public static List<ContactInfo> getContactThemeList(Context context) {
        List<ContactInfo> list = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // One entry per phone row: a contact with two numbers appears twice, and rows with
                // an empty number are skipped.
                String number = cursor.getString(2);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                ContactInfo info = new ContactInfo();
                info.setContactId(cursor.getString(0));
                info.setName(cursor.getString(1));
                // Spaces are removed before storing, so the theme lookup below and later
                // comparisons use the compact number.
                info.setPhoneNum(number.replace(" ", ""));
                // The index tag comes from the name's pinyin, so names in Chinese characters sort
                // with Latin ones.
                info.setTag(PinYinUtil.getPinYinTag(PinYinUtil.toPinYin(info.getName())));
                // Looked up by number: the same contact can show a theme on one number and none on
                // another.
                ThemeData theme = ThemeDataUtil.getSingleContactTheme(info.getPhoneNum());
                info.setState(theme != null ? ContactInfo.State.THEME_HAS_SET : ContactInfo.State.THEME_NOT_SET);
                info.setTheme(theme != null ? theme.getTemplateName() : null);
                list.add(info);
            }
        } catch (SecurityException e) {
            // Without contacts permission, the query is refused and the list returned is empty.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The SIM slot of a phone account, by its id (the SIM's ICCID or subscription id); 0 when
     * unknown.
     */
    public static int getPhoneId(String accountHandleId, Context context) {
        try {
            // Reading active subscriptions needs phone-state permission; a refusal is caught
            // below.
            List<SubscriptionInfo> subscriptions = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
            if (subscriptions != null) {
                for (SubscriptionInfo info : subscriptions) {
                    // The account id is matched against both the ICCID and the subscription id as
                    // text, since either form may arrive.
                    if (TextUtils.equals(info.getIccId(), accountHandleId)
                            || TextUtils.equals(String.valueOf(info.getSubscriptionId()), accountHandleId)) {
                        return info.getSimSlotIndex();
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // 0 covers no match, no subscriptions and a refused permission, so it cannot be told apart
        // from a real slot 0.
        return 0;
    }

    /**
     * Where the number is registered. No lookup table or server for it is at hand, so the answer
     * names no province or city and the callers leave the area line hidden.
     */
    public static void getPhoneNumberInfo(Context context, String number, Consumer<PhoneNumberInfo> consumer) {
        if (consumer != null) {
            // The consumer is called at once, on the caller's thread, with an empty info; a null
            // consumer gets nothing.
            consumer.accept(new PhoneNumberInfo());
        }
    }
}
