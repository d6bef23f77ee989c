/*
 * Application base class on multidex support; when the process is created it stores the current
 * process name in the public processName field for other code to read.
 */
package com.quavafen.colorfulcamera.application;

import androidx.multidex.MultiDexApplication;

import com.obraren.sceneadsdk.base.utils.device.AppUtils;

public class BaseApplication extends MultiDexApplication {


    public String processName = "";
    private int mCount;

    private long mStartTime = System.currentTimeMillis();


    private long mLastStopTime = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        processName = AppUtils.getCurProcessName(getApplicationContext());

    }
}
