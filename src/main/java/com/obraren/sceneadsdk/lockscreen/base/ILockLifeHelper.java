package com.obraren.sceneadsdk.lockscreen.base;

/**
 * Follows a lock screen from its start (bind) to its end (recycle).
 */
public interface ILockLifeHelper {

    void bindLockScreen(ILockScreen lockScreen);

    void recycle();
}
