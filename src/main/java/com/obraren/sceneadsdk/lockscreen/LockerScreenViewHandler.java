package com.obraren.sceneadsdk.lockscreen;

import org.json.JSONObject;

/**
 * What the lock screen's layout asks of its screen: leave it, open its settings, report events.
 */
public interface LockerScreenViewHandler {

    void gotoLockScreenSetting();

    void lockerScreenExit();

    void slideLockScreenOutFromLeft();

    void slideLockScreenOutFromRight();

    void uploadEvent(String eventId, JSONObject obj);

    void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
