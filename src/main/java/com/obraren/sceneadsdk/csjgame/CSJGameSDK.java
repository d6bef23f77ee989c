/*
 * Initialises the mini-game SDKs when the host starts and exposes static entry points that forward
 * to one shared CSJGamePresenter. init picks a channel, starts AppLog, and configures and starts
 * EPManager. It then creates the presenter and, if EPManager reports the native library is not
 * ready, starts a background download of it. Apart from openFromSchema and preloadProcess, the
 * static methods dereference sPresenter directly, so init must run before them.
 */
package com.obraren.sceneadsdk.csjgame;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;
import com.bytedance.pangolin.empower.EPConfig;
import com.bytedance.pangolin.empower.EPManager;
import com.obraren.sceneadsdk.adcore.component.IPartIniter;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

public class CSJGameSDK implements IPartIniter {

    private static final String TAG = "CSJGameSDK";

    /**
     * Null until init reaches the step that creates the presenter.
     */
    private static CSJGamePresenter sPresenter;
    /**
     * Set only at the very end of init, so preloadProcess does nothing before then.
     */
    private static boolean isInitSuccess = false;

    @Override
    public void init(Application application) {
        // Fallback order: the activity channel, then the current channel, then "0" when both are
        // empty.
        String channel = SceneAdSdk.getActivityChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = SceneAdSdk.getCurChannel();
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "0";
        }



        SceneAdParams params = SceneAdSdk.getParams();
        InitConfig config = new InitConfig(params.getCsjGameAppId(), channel);
        config.setAutoStart(true);
        config.setUriConfig(0);
        // Messages whose throwable carries a message are logged at warn level; all others,
        // including throwables with a null message, are logged at debug.
        config.setLogger((message, throwable) -> {
            String log = "CSJ 小游戏sdk 日志：" + message + ", errMsg : " + (throwable != null ? throwable.getMessage() : null);
            if (throwable != null && throwable.getMessage() != null) {
                LogUtils.logw(TAG, log);
            } else {
                LogUtils.logd(TAG, log);
            }
        });
        AppLog.init(application, config);

        EPConfig epConfig = new EPConfig.Builder()
                .appId(params.getCsjGameAppId())
                .excitingVideoId(params.getCsjGameMinimumAdId())
                .channel(channel)
                .hostAppName(params.getAppName())
                .versionCode(602)
                .fileProviderAuthority(application.getPackageName() + ".csjgame.image.fileprovider")
                .appbrandProvider(AppbrandProviderImpl.getInstance())
                .siteId(params.getCsjAppId())
                .AdVideoEventCallback(new AdVideoEventCallbackImpl())
                .build();
        EPManager.init(application, epConfig);
        // Created after EPManager.init, using the SDK's stored application rather than the
        // parameter.
        sPresenter = new CSJGamePresenter(SceneAdSdk.getApplication());

        LogUtils.logi(null, "CSJGameIniter init done");

        boolean appbrandSoReady = EPManager.appbrandSoReady();
        if (!appbrandSoReady) {
            downloadSoFile();
        } else {
            LogUtils.logw(null, "csj小游戏so 文件已就绪，无需重复下载");
        }

        isInitSuccess = true;
    }

    private void downloadSoFile() {
        LogUtils.logi(null, "开始下载csj小游戏so 文件");
        // Runs on a new thread so init returns without waiting for the download.
        new Thread(CSJGameSDK.this::startSoDownload).start();
    }

    private void startSoDownload() {
        EPManager.tryDownloadSo(new InstallStatusCallback() {
            @Override
            public void onFailed(int i, String s) {
                // The callbacks switch to the UI thread only to log; progress updates are ignored.
                ThreadUtils.runInUIThread(() ->
                        LogUtils.loge(null, "下载csj 小游戏 必要 so 文件失败： " + i + ", " + s));
            }

            @Override
            public void onSuccess(int i) {
                ThreadUtils.runInUIThread(() ->
                        LogUtils.logi(null, "下载csj 小游戏 必要 so 文件成功"));
            }

            @Override
            public void onProgress(int module, int progress) {
            }
        });
    }

    public static void setAccessToken(String token) {
        sPresenter.setAccessToken(token);
    }

    public static String getAccessToken() {
        return sPresenter.getAccessToken();
    }

    public static AdConfigBean getCurrentAdConfig() {
        // Reads the current schema from the provider, then looks up the ad config stored for its
        // app id. Returns null when no schema is set or nothing is stored for it.
        return sPresenter.getCachedAdConfig(sPresenter.getCurSchema());
    }

    public static void openFromSchema(Activity activity, String schema, String adId) {
        if (sPresenter != null) {
            sPresenter.openSchemaWithAd(activity, schema, adId);
        } else {
            LogUtils.loge(null, "请先初始化CSJ 小游戏 SDK : CSJGameSDK.init()");
        }
    }

    public static void preloadProcess() {
        if (isInitSuccess) {
            EPManager.preloadEmptyProcess();
        }
    }

    public static void uploadEntranceShow(String schema) {
        sPresenter.reportEntryShow(schema);
    }

    public static void uploadEntranceClick(String schema) {
        sPresenter.reportEntryClick(schema);
    }


    public static void uploadEntranceShow(@NonNull String schema, @NonNull String spotId, @Nullable String spotCode) {
        sPresenter.reportShow(schema, spotId, spotCode);
    }

    public static void uploadEntranceClick(@NonNull String schema, @NonNull String spotId, @Nullable String spotCode) {
        sPresenter.reportClick(schema, spotId, spotCode);
    }
}
