package com.quavafen.colorfulcamera.debug;

import android.app.Activity;
import android.content.Context;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemEditFac;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.base.channel.ChannelUtils;
import com.quavafen.base.network.NetParams;
import com.quavafen.base.test.TestDeviceIdUtils;
import com.quavafen.base.test.TestUtils;

/**
 * The "信息展示" page: what the app currently runs with, read when the page is built.
 */
public class InformationDisplay {

    public static DebugModel getInformationDisplay(Activity activity) {
        return DebugModel.newDebugModel(activity, "信息展示")
                .appendItem(display("产品ID", SceneAdSdk.getPrdid()))
                .appendItem(display("设备ID", TestDeviceIdUtils.getAndroidId(activity)))
                .appendItem(display("渠道号", ChannelUtils.getChannelFromApk(activity)))
                .appendItem(display("活动渠道", SceneAdSdk.getActivityChannel()))
                .appendItem(display("服务器", NetParams.getHost(TestUtils.isDebug())));
    }

    /**
     * A row with a value and no button.
     */
    private static DebugModelItem display(String title, String value) {
        return DebugModelItemEditFac.getDebugModelItemEdit(
                new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(value, "", "", title) {
                    @Override
                    public boolean onChangeValue(Context context, String data) {
                        return false;
                    }
                });
    }
}
