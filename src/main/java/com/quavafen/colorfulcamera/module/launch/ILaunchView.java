/*
 * Steps the launch presenter asks its screen to perform during startup.
 */
package com.quavafen.colorfulcamera.module.launch;

public interface ILaunchView {
    void showProtocolDialog();

    void requestPermission();

    void startCountDown();

    void setWallpaper();
}
