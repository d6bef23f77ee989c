package com.obraren.sceneadsdk.deviceActivate;

/**
 * 设备激活归因回调
 */
public interface IDeviceAttributionCallback {

    void attributionCallback(DeviceActivateBean bean);
}
