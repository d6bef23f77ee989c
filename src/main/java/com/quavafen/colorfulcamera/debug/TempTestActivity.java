/*
 * Requests the storage permission group and, once it is granted, opens the debug tools home screen
 * built from the app's debug pages. Despite its name, this is a plain class with one static method
 * that takes the current activity.
 */
package com.quavafen.colorfulcamera.debug;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.quavafen.colorfulcamera.application.ColorfulCameraApplicationKt;
import com.obraren.debugtools.DebugTools;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

import java.util.List;

/**
 * 暂时的
 */
public class TempTestActivity {

    public static void newInstance(Activity context) {
        // Storage is requested first because one of the pages built below is InformationEdit,
        // whose device number edit writes a file on external storage.
        PermissionUtils.permission("STORAGE")
            .rationale(new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    // Whenever a rationale would be shown, the request is repeated straight away
                    // with nothing explained to the user.
                    shouldRequest.again(true);
                }
            })
            .callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {

                    DebugModel debugInformationDisplay = InformationDisplay.getInformationDisplay(context);
                    DebugModel debugModelRouter = new DebugCreateRoute().getDebugModel(context);
                    DebugModel debugModelJump = new DebugCreateJump().getDebugModel(context);
                    DebugModel debugModelAdJump = new DebugCreateJumpAd().getDebugModel(context);
                    DebugModel debugInformationEdit = InformationEdit.getInformationEdit(context);



                    // The server switch is added as its own page ahead of the others. This makes
                    // it reachable without opening the info edit page, which holds the same item.
                    DebugTools.with(ColorfulCameraApplicationKt.app)
                        .appendHomeDebugModel(DebugModel
                            .newDebugModel(context, "切换服务器")
                            .appendItem(InformationEdit.getSwitchServer(context))
                        )
                        .appendHomeDebugModel(debugModelAdJump)
                        .appendHomeDebugModel(debugInformationDisplay)
                        .appendHomeDebugModel(debugModelRouter)
                        .appendHomeDebugModel(debugModelJump)
                        .appendHomeDebugModel(debugInformationEdit)
                        .appendHomeDebugModel(FunctionSwitch.newDebugModel(context))
                        .show();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    if (!permissionsDeniedForever.isEmpty()) {

                    }
                    // Any denial, permanent or not, only shows a toast, and the debug screen does
                    // not open.
                    ToastUtils.showSingleToast(context,"来个权限");
                }
            }).theme(ScreenUtils::setFullScreen).request();

    }

}
