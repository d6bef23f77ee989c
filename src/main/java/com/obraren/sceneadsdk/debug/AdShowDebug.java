package com.obraren.sceneadsdk.debug;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.quavafen.base.test.debug.EditItemDialog;

/**
 * The "广告展示测试" page: loads the ad position typed in and shows it, in a dialog for ads drawn
 * into a container.
 */
public class AdShowDebug {

    private final Activity activity;

    public AdShowDebug(Activity activity) {
        this.activity = activity;
    }

    public void showDebugPage() {
        EditItemDialog dialog = new EditItemDialog(activity, "输入广告位ID");
        dialog.setEditContentListener(this::showAd);
        dialog.show();
    }

    private void showAd(String position) {
        FrameLayout container = new FrameLayout(activity);
        Dialog adDialog = new Dialog(activity);
        adDialog.setContentView(container);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        AdWorker[] worker = new AdWorker[1];
        worker[0] = new AdWorker(activity, new SceneAdRequest(position), params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                adDialog.show();
                worker[0].show(activity);
            }

            @Override
            public void onAdFailed(String msg) {
                ToastUtils.makeText(activity, "广告位" + position + "加载失败：" + msg, Toast.LENGTH_LONG).show();
            }
        });
        adDialog.setOnDismissListener(d -> worker[0].destroy());
        worker[0].load();
    }
}
