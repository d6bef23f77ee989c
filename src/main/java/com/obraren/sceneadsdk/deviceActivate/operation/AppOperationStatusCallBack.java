package com.obraren.sceneadsdk.deviceActivate.operation;

/**
 * app 运营状态回调：true 表示已停服或账号已注销
 */
public interface AppOperationStatusCallBack {

    void appOperationStatus(boolean isStopTheOperation);
}
