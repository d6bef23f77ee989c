package com.quavafen.colorfulcamera.debug;

import android.app.Activity;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.sceneadsdk.debug.AdShowDebug;

/**
 * The "广告展示测试" entry: the ad SDK's page that loads and shows an ad position.
 */
public class DebugCreateJumpAd {

    public DebugModel getDebugModel(Activity activity) {
        return DebugModel.newDebugModel(activity, "广告展示测试", () -> new AdShowDebug(activity).showDebugPage());
    }
}
