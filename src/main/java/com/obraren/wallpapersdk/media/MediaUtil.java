package com.obraren.wallpapersdk.media;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * 媒体库工具
 */
public class MediaUtil {

    /**
     * Puts a local picture in the media store and returns its content Uri, which other apps (the
     * system wallpaper and crop screens) can open. A picture already there is updated and keeps
     * its Uri. Null when the path is empty or the store refuses it.
     */
    public static Uri saveImageToMedia(Context context, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        File file = new File(imagePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = {file.getAbsolutePath()};
        // The store refuses some paths and columns on newer systems; that counts as no Uri.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID}, where, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                context.getContentResolver().update(uri, values, where, selectionArgs);
                return ContentUris.withAppendedId(uri, id);
            }
            return context.getContentResolver().insert(uri, values);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
