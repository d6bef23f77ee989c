package com.obraren.sceneadsdk.lockscreen.data.util;

import android.content.Context;

/**
 * A process-wide helper of the lock screen's device data; it works once the application context is
 * known and lets go of its receivers in release().
 */
public abstract class SingleInstanceBase {

    protected static Context sAppContext;

    public abstract void release();
}
