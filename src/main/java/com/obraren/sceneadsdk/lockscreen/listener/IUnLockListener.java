package com.obraren.sceneadsdk.lockscreen.listener;

/**
 * Told when the user unlocks the lock screen by sliding it away.
 */
public interface IUnLockListener {

    void onUnLockBySlide();
}
