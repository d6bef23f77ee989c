package com.quavafen.colorfulcamera.colorfulweb;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.base.common.IBaseWebViewContainer;

/**
 * The JS bridge of ColorfulWebView. The page reaches it as window.android (see
 * ObservableWebView.JAVASCRIPT_INTERFACE_NAME); its calls come on a WebView thread and are run on
 * the main thread against the container. After destroy the calls do nothing.
 */
public class ColorfulWebInterface {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private Context mContext;
    private WebView mWebView;
    private IBaseWebViewContainer mContainer;

    public ColorfulWebInterface(Context context, WebView webView, IBaseWebViewContainer container) {
        mContext = context.getApplicationContext();
        mWebView = webView;
        mContainer = container;
    }

    @JavascriptInterface
    public void close() {
        runOnContainer(IBaseWebViewContainer::close);
    }

    @JavascriptInterface
    public void reload() {
        runOnContainer(IBaseWebViewContainer::reload);
    }

    @JavascriptInterface
    public void pullToRefresh() {
        runOnContainer(IBaseWebViewContainer::pullToRefresh);
    }

    @JavascriptInterface
    public void onRefreshComplete() {
        runOnContainer(IBaseWebViewContainer::onRefreshComplete);
    }

    @JavascriptInterface
    public void enablePullToRefresh(boolean enable) {
        runOnContainer(container -> container.enablePullToRefresh(enable));
    }

    @JavascriptInterface
    public void enableOnBackPressed(boolean enable) {
        runOnContainer(container -> container.enableOnBackPressed(enable));
    }

    @JavascriptInterface
    public void enableOnResumeOnPause(boolean enable) {
        runOnContainer(container -> container.enableOnResumeOnPause(enable));
    }

    @JavascriptInterface
    public void enableReloadWhenLogin(boolean enable) {
        runOnContainer(container -> container.enableReloadWhenLogin(enable));
    }

    @JavascriptInterface
    public void showLoadingPage() {
        runOnContainer(IBaseWebViewContainer::showLoadingPage);
    }

    @JavascriptInterface
    public void hideLoadingPage() {
        runOnContainer(IBaseWebViewContainer::hideLoadingPage);
    }

    @JavascriptInterface
    public void showLoadingDialog() {
        runOnContainer(IBaseWebViewContainer::showLoadingDialog);
    }

    @JavascriptInterface
    public void hideLoadingDialog() {
        runOnContainer(IBaseWebViewContainer::hideLoadingDialog);
    }

    @JavascriptInterface
    public void setActionButtons(String actionButtons) {
        runOnContainer(container -> container.setActionButtons(actionButtons));
    }

    @JavascriptInterface
    public void updateTipStatus(int status) {
        runOnContainer(container -> container.updateTipStatus(status));
    }

    /**
     * @param json an AdModuleExcitationBean, e.g. {"title":"签到奖励","reward":50}
     */
    @JavascriptInterface
    public void showRewardView(String json) {
        AdModuleExcitationBean bean = JSON.parseObject(json, AdModuleExcitationBean.class);
        runOnContainer(container -> container.showRewardView(bean));
    }

    /**
     * @param json an AdModuleExcitationBean, as for showRewardView
     */
    @JavascriptInterface
    public void showExitRewardView(String json) {
        AdModuleExcitationBean bean = JSON.parseObject(json, AdModuleExcitationBean.class);
        runOnContainer(container -> container.showExitRewardView(bean));
    }

    /**
     * Downloads the file with the system's download manager into the app's download folder; its
     * notification shows the progress and opens the file when done (an .apk goes to the installer). An empty name is
     * taken from the url.
     */
    @JavascriptInterface
    public void downloadFile(String fileName, String url) {
        Context context = mContext;
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String name = TextUtils.isEmpty(fileName) ? null
                : fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = URLUtil.guessFileName(url, null, null);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (name.endsWith(".apk")) {
            request.setMimeType(APK_MIME_TYPE);
        }
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    /** Lets go of the view and its container; later calls do nothing. */
    public void destroy() {
        mContext = null;
        mWebView = null;
        mContainer = null;
    }

    private void runOnContainer(ContainerAction action) {
        WebView webView = mWebView;
        if (webView == null) {
            return;
        }
        webView.post(() -> {
            IBaseWebViewContainer container = mContainer;
            if (container != null) {
                action.run(container);
            }
        });
    }

    private interface ContainerAction {
        void run(IBaseWebViewContainer container);
    }
}
