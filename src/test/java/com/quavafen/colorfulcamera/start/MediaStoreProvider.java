package com.quavafen.colorfulcamera.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Test side: the device's media store, which Robolectric lacks. An inserted image is a file under
 * the album folder of the app's external files; its uri's output stream writes
 * that file and a query for _data gives its path. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 */
public class MediaStoreProvider extends ContentProvider {

    private final Map<Long, File> mFiles = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The album's files.
     */
    public static File[] album() {
        File[] files = new File(AppDriver.app().getExternalFilesDir(null), "album").listFiles();
        return files == null ? new File[0] : files;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mFiles.size() + 1;
        File file = new File(new File(AppDriver.app().getExternalFilesDir(null), "album"),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        file.getParentFile().mkdirs();
        mFiles.put(id, file);
        Uri image = ContentUris.withAppendedId(uri, id);
        shadowOf(AppDriver.app().getContentResolver()).registerOutputStreamSupplier(image, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return image;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        File file = mFiles.get(ContentUris.parseId(uri));
        if (file != null) {
            cursor.addRow(new Object[]{file.getPath()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mFiles.containsKey(ContentUris.parseId(uri)) ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = mFiles.remove(ContentUris.parseId(uri));
        return file != null && file.delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }
}
