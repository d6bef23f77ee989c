package com.obraren.sceneadsdk.lockscreen;

import android.content.Context;
import android.content.Intent;

/**
 * The SDK's entry to the lock screen: the host app declares its lock screen activity for the
 * lock-screen action and category, as every lock-screen app does so the others can find it.
 */
public class DSActivity {

    public static final String ACTION_LOCK_SCREEN = "com.fafa.lockscreenaction";
    public static final String CATEGORY_LOCK_SCREEN = "com.fafa.lockscreenaction.category";

    /**
     * This app's lock screen, in a new task (it is started from the background).
     */
    public static Intent generateLockScreenIntent(Context context) {
        Intent intent = new Intent(ACTION_LOCK_SCREEN);
        intent.addCategory(CATEGORY_LOCK_SCREEN);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
