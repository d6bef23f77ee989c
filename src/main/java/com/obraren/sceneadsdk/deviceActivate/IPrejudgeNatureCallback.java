package com.obraren.sceneadsdk.deviceActivate;

/**
 * 预判归因回调
 */
public interface IPrejudgeNatureCallback {

    void attributionCallback(PrejudgeNatureBean bean);
}
