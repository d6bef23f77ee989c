package com.quavafen.colorfulcamera.debug;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItemEditFac;

/**
 * The "路由跳转" page: opens the page of an ARouter path typed in.
 */
public class DebugCreateRoute {

    public DebugModel getDebugModel(Activity activity) {
        return DebugModel.newDebugModel(activity, "路由跳转")
                .appendItem(DebugModelItemEditFac.getDebugModelItemEdit(
                        new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit("", "输入ARouter路径", "跳转路由", "ARouter路径") {
                            @Override
                            public boolean onChangeValue(Context context, String data) {
                                ARouter.getInstance().build(data).navigation();
                                return false;
                            }
                        }));
    }
}
