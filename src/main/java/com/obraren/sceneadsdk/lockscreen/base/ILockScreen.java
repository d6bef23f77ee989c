package com.obraren.sceneadsdk.lockscreen.base;

import android.content.Context;

/**
 * A lock screen on display, as the apps that have one tell each other about it.
 */
public interface ILockScreen {

    Context context();

    /**
     * Another app's lock screen of higher priority started: this one gives way.
     */
    void onHighPriorityLockStart();
}
