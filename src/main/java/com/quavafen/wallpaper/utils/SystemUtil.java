package com.quavafen.wallpaper.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.obraren.wallpapersdk.utils.RomUtils;

import java.io.File;

public class SystemUtil {

    private static final String TAG = "SystemUtil";

    private static final String KEY_DEFAULT_RINGTONE_PATH = "DefaultRingtonePath";

    /**
     * 获取系统铃声
     *
     * @param context context
     */
    public static String getSystemRingtone(Context context) {
        // Returns null when no default ringtone URI is set. Otherwise the result is whatever
        // FileUtil.getPath resolves.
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
        // The path is recorded only once. Later calls keep the first stored path, so it stays the
        // ringtone that was in place before this class first replaced it.
        String ringtonePath = SpUtil.readString(KEY_DEFAULT_RINGTONE_PATH);
        if (TextUtils.isEmpty(ringtonePath)) {
            ringtonePath = getSystemRingtone(context);
            if (!TextUtils.isEmpty(ringtonePath)) {
                SpUtil.writeString(KEY_DEFAULT_RINGTONE_PATH, ringtonePath);
            }
        }
    }

    /**
     * 获取sim卡2铃声的系统设置项名称
     */
    public static String getKeyRingtoneSim2() {
        // Returns null on any ROM that RomUtils does not match here. setSystemRingtoneToSim2 then
        // writes nothing and returns false.
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            return "ringtone_sim2";
        } else if (RomUtils.isEmui()) {
            return "ringtone2";
        } else {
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
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // This must run before setActualDefaultRingtoneUri below, or the saved default would
        // already be the new ringtone.
        savaDefaultRingtonePath(context);
        File file = new File(data);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        //查询音乐文件在媒体库是否存在
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = {file.getAbsolutePath()};
        Cursor cursor = context.getContentResolver().query(uri, null, where, selectionArgs, null);
        Uri newUri;
        // Looking up the row by its DATA path first means an existing media row is updated and its
        // _ID reused. Without the lookup, each call could insert a duplicate row for the same
        // file.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            context.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", selectionArgs);
            newUri = ContentUris.withAppendedId(uri, id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            newUri = context.getContentResolver().insert(uri, values);
        }
        if (newUri != null) {
            try {
                // Without permission to write system settings this throws. The method then returns
                // false, and the second SIM is not touched.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            } catch (Exception e) {
                return false;
            }
            // The second-SIM result is ignored. Success means only that the main ringtone was set.
            setSystemRingtoneToSim2(context, newUri);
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
        if (!TextUtils.isEmpty(ringtoneSim2Key)) {
            try {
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
        // getDefaultDialerPackage needs API 23, so older devices always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null) {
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
        Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same lookup, then update or insert, as setSystemRingtone. File.length() is 0 for a
     * missing file. DURATION is stored as given, and MediaStore reads it as milliseconds. The
     * update's row count is ignored, so a matched row always counts as success.
     */
    public static boolean saveVideoToMedia(Context context, String videoPath, long duration) {
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        File file = new File(videoPath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, duration);
        // 查询视频文件在媒体库是否存在
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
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
        return newUri != null;
    }

    /**
     * 保存图片到媒体库
     *
     * @param context   context
     * @param imagePath image path
     */
    public static boolean saveImageToMedia(Context context, String imagePath) {
        // Follows the same lookup, then update or insert, as saveVideoToMedia, but without a
        // duration. It returns true when a row was matched or inserted.
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }
        File file = new File(imagePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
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
        return newUri != null;
    }
}
