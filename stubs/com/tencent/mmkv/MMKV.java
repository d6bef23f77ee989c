/**
 * Stand-in for MMKV (its store is a native library that does not load here): a key-value store per id,
 * kept in a properties file under <filesDir>/mmkv and rewritten on each encode, so values outlive the
 * process.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class MMKV {

    private static final String TAG = "MMKV";
    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static File sRootDir;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                Log.e(TAG, "Cannot read " + file, e);
            }
        }
    }

    /** Returns the root directory of all stores. */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        synchronized (INSTANCES) {
            sRootDir = root;
        }
        return root.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        synchronized (INSTANCES) {
            if (sRootDir == null) {
                throw new IllegalStateException("Call MMKV.initialize() first");
            }
            MMKV mmkv = INSTANCES.get(mmapID);
            if (mmkv == null) {
                mmkv = new MMKV(new File(sRootDir, mmapID));
                INSTANCES.put(mmapID, mmkv);
            }
            return mmkv;
        }
    }

    /** Stores the value, or removes the key when it is null; returns whether the file was written. */
    public synchronized boolean encode(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        return save();
    }

    public synchronized String decodeString(String key) {
        return values.getProperty(key);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    /** Writes to a temporary file first, so a failed write leaves the last good file in place. */
    private boolean save() {
        File temp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            values.store(out, null);
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + temp, e);
            return false;
        }
        return temp.renameTo(file);
    }
}
