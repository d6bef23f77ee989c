/*
 * Implements the SDK's pre-logout hook, and all it does when run is write one debug log line.
 */
package com.quavafen.colorfulcamera.scenead

import com.quavafen.base.utils.LogUtils
import com.obraren.sceneadsdk.adcore.logout.IBeforeLogoutHint

class BeforeLogoutHint : IBeforeLogoutHint {
    override fun run() {
        LogUtils.d("用户注销回调")
    }
}
