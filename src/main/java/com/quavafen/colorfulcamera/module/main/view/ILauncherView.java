/*
 * Callback a startup view calls when its ad step has ended.
 */
package com.quavafen.colorfulcamera.module.main.view;

public interface ILauncherView {



    /**
     * 通知父Activity
     */
    public void adFinish();
}
