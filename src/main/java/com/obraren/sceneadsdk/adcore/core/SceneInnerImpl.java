package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * SDK 内部状态
 * <p>
 * Holds the audit (review) status the device-activation reply carries.
 */
public class SceneInnerImpl {

    private static final String TAG = "xmscenesdk_SceneInnerImpl";

    private static volatile SceneInnerImpl sIns;

    private int mAuditStatus;

    private SceneInnerImpl() {
    }

    public static SceneInnerImpl getInstance() {
        if (sIns == null) {
            synchronized (SceneInnerImpl.class) {
                if (sIns == null) {
                    sIns = new SceneInnerImpl();
                }
            }
        }
        return sIns;
    }

    /**
     * 服务器下发的审核状态
     */
    public void updateAuditModeFromNet(int status) {
        LogUtils.logi(TAG, "审核状态 " + status);
        mAuditStatus = status;
    }
}
