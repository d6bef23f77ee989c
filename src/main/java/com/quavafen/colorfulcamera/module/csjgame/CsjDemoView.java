/*
 * A LinearLayout that inflates a progress bar and three buttons, lets the user download the SO
 * through EPManager, and then opens two mini-app schemas. The download button checks storage
 * permission with RxPermissions. If the SO is not ready, it shows the progress bar and starts the
 * download on a new thread. The install callback posts progress, success and failure back to the
 * UI thread. The two open buttons launch their schema only once EPManager reports the SO ready;
 * otherwise they show a toast.
 */
package com.quavafen.colorfulcamera.module.csjgame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.applog.tracker.Tracker;
import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;
import com.bytedance.pangolin.empower.EPManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorfulcamera.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class CsjDemoView extends LinearLayout implements View.OnClickListener {

    /**
     * Schema string opened by the AI super face button; mGoldFarmSchema below is opened by the
     * gold farm button.
     */
    private final String mAISuperFaceSchema = "sslocal://microapp?version=v2&app_id=ttbbffcd4224c5a9d9&scene=131001&version_type=current&start_page=pages%2Findex%2Fclassify%3Fpid%3D39%26activity_id%3D100459&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=9984090";

    private final String mGoldFarmSchema = "sslocal://microapp?version=v2&app_id=ttbbffcd4224c5a9d9&scene=131001&version_type=current&start_page=pages%2Findex%2Ftimemachine%3Fpid%3D2%26activity_id%3D100459&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=9984090";


    /**
     * This inflating context is cast to Activity in open and to FragmentActivity in onClick. The
     * view must therefore be created with a FragmentActivity context, or those casts throw
     * ClassCastException.
     */
    private final Context mContext;
    private ProgressBar mProgressBar;

    public CsjDemoView(Context context) {
        this(context, null);
    }

    public CsjDemoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CsjDemoView(final Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.view_csj_demo, this);

        initView();
    }


    /**
     * 开始下载SO，在子线程中执行
     */
    private void startSoDownload() {
        // Runs on the thread started in downloadAppbrandSo. Each callback is posted to the UI
        // thread before it touches the progress bar or shows a toast.
        EPManager.tryDownloadSo(new InstallStatusCallback() {
            @Override
            public void onProgress(int module, int progress) {
                ThreadUtils.runOnUiThread(() -> updateInstallProgress(progress));
            }

            @Override
            public void onSuccess(int module) {
                ThreadUtils.runOnUiThread(CsjDemoView.this::showInstallSuccess);
            }

            @Override
            public void onFailed(int module, String error) {
                ThreadUtils.runOnUiThread(() -> showInstallError(module, error));
            }
        });

    }

    private void showInstallError(int module, String error) {
        Toast.makeText(mContext, "so安装失败" + module + ":" + error, Toast.LENGTH_SHORT).show();
    }

    private void updateInstallProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    private void showInstallSuccess() {
        mProgressBar.setVisibility(GONE);
        Toast.makeText(mContext, "so安装完毕", Toast.LENGTH_SHORT).show();
    }

    private void clickDownload() {
        // Guards against a repeated download: if the SO is already ready, only a toast is shown
        // and the progress bar is left unchanged.
        if (EPManager.appbrandSoReady()) {
            //已经安装完毕
            Toast.makeText(mContext, "so已经安装完毕", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(mContext, "开始下载SO", Toast.LENGTH_SHORT).show();
        downloadAppbrandSo();
    }

    private void downloadAppbrandSo() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setMax(100);

        // Visibility and max are set here on the UI thread before the worker starts, so onProgress
        // values are applied against a max of 100. The bar is hidden again only in
        // showInstallSuccess.
        new Thread(CsjDemoView.this::startSoDownload).start();
    }

    /**
     * Subscriber for the permission request; a denial does nothing and shows no message.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            clickDownload();
        }
    }

    private void initView() {
        mProgressBar = findViewById(R.id.progress);
        findViewById(R.id.so_dl).setOnClickListener(CsjDemoView.this);
        findViewById(R.id.open_gold_farm).setOnClickListener(CsjDemoView.this);
        findViewById(R.id.button_ai_super_face).setOnClickListener(CsjDemoView.this);
    }

    private void open(String schema) {
        if (EPManager.appbrandSoReady()) {
            EPManager.openFromSchema((Activity) mContext, schema);
        } else {
            Toast.makeText(mContext, "so尚未安装,请先点击so下载", Toast.LENGTH_SHORT).show();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The tracking calls at the start and end of onClick report every click, whichever button
        // was hit.
        Tracker.onClick(view);
        switch (view.getId()) {
            case R.id.so_dl:
                //下载SO 申请权限
                RxPermissions rxPermissions;
                // If storage permission is already granted, the download starts at once; otherwise
                // it starts only after the user grants it, through onPermissionResult.
                rxPermissions = new RxPermissions((FragmentActivity) mContext);

                if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    clickDownload();
                } else {
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(this::onPermissionResult);
                }

                break;
            case R.id.open_gold_farm:
                open(mGoldFarmSchema);
                break;
            case R.id.button_ai_super_face:
                open(mAISuperFaceSchema);
                break;
            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
