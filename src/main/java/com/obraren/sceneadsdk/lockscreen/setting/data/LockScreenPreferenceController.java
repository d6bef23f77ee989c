package com.obraren.sceneadsdk.lockscreen.setting.data;

import android.content.Context;
import android.os.Environment;

import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The user's lock screen setting ("scenesdkother" key "lock_screen_show_charge", on unless turned
 * off), and whether each lock-screen app has its lock screen on: every app writes its own state to
 * a shared file on the external storage for the others to read.
 */
public class LockScreenPreferenceController {

    private static final String KEY_SHOW_CHARGE_SCREEN = "lock_screen_show_charge";
    private static final String SHARED_DIR = ".scenesdk/lockscreen";

    private static volatile LockScreenPreferenceController sInstance;
    private final SharePrefenceUtils mPreferences;
    private final String mPackageName;

    private LockScreenPreferenceController(Context context) {
        mPreferences = new SharePrefenceUtils(context.getApplicationContext(), "scenesdkother");
        mPackageName = context.getPackageName();
    }

    public static LockScreenPreferenceController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LockScreenPreferenceController.class) {
                if (sInstance == null) {
                    sInstance = new LockScreenPreferenceController(context);
                }
            }
        }
        return sInstance;
    }

    public boolean shownChargeScreen() {
        return mPreferences.getBoolean(KEY_SHOW_CHARGE_SCREEN, true);
    }

    public void setShowChargeScreen(boolean show) {
        mPreferences.putBoolean(KEY_SHOW_CHARGE_SCREEN, show);
    }

    private static File stateFile(String packageName) {
        return new File(new File(Environment.getExternalStorageDirectory(), SHARED_DIR), packageName);
    }

    /**
     * Without storage access the state is not shared, and other apps take this one as off.
     */
    public void saveSelfLockScreenOpenToSDCard(boolean open) {
        File file = stateFile(mPackageName);
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write((open ? "1" : "0").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception ignored) {
        }
    }

    public boolean isLockScreenOpen(String packageName) {
        try {
            return "1".equals(new String(Files.readAllBytes(stateFile(packageName).toPath()), StandardCharsets.UTF_8).trim());
        } catch (Exception e) {
            return false;
        }
    }
}
