/*
 * Opens the debug tools home page once the STORAGE permission group is granted. The page shows an
 * information display entry, an information edit entry and an ad display test entry that launches
 * AdShowDebug. If permission is denied, a toast says that this page needs storage permission.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.debugtools.DebugTools;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.quavafen.colorfulcamera.debug.InformationDisplay;
import com.quavafen.colorfulcamera.debug.InformationEdit;

import java.util.List;

public class DebugPage {

    private Activity activity;

    public DebugPage(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The rationale handler always passes true to again, so the request goes ahead whenever a
        // rationale would be shown.
        PermissionUtils.permission("STORAGE")
                .rationale((transActivity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        DebugModel informationDisplay = InformationDisplay.getInformationDisplay(activity);
                        DebugModel informationEdit = InformationEdit.getInformationEdit(activity);
                        // The tools are built on the application from SceneAdSdk, while the
                        // entries themselves take the activity.
                        DebugTools.with(SceneAdSdk.getApplication())
                                .appendHomeDebugModel(informationDisplay)
                                .appendHomeDebugModel(informationEdit)
                                .appendHomeDebugModel(DebugModel.newDebugModel(activity, "广告展示测试", this::showAdDebugPage))
                                .show();
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        ToastUtils.showSingleToast(activity, "使用此页面需要存储权限");
                    }

                    // Runs when the ad display test entry is chosen, and creates a new AdShowDebug
                    // each time.
                    private void showAdDebugPage() {
                        AdShowDebug adShowDebug = new AdShowDebug(activity);
                        adShowDebug.showDebugPage();
                    }
                })
                .theme(ScreenUtils::setFullScreen)
                .request();
    }
}
