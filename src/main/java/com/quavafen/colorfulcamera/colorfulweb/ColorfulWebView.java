/*
 * A RelativeLayout container that, once inflated from a layout, joins a pull-to-refresh web view,
 * a loading page and an error view into one page-load flow. A load begins in startLoad, reached
 * from postWebUrl, loadWebUrl, reload, the error button or a login event. startLoad resets the
 * per-load flags, shows the loading page, arms a 30-second timeout on a main-looper Handler and
 * sends a POST or GET with optional headers. The WebView client callbacks then update the shared
 * flags loadFailed, pageLoaded, ignoreProgress and mHadHandleFinishRender, and the first progress
 * of 100 picks the page or the error view and cancels the timeout. Event-bus subscriptions pass
 * web messages to page JavaScript and can reload on login; destroy releases views, handler and
 * subscription and should be the last call.
 */
package com.quavafen.colorfulcamera.colorfulweb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorfulcamera.R;
import com.obraren.sceneadsdk.adcore.ad.view.CommonConfirmDialog;
import com.obraren.sceneadsdk.adcore.ad.view.CommonErrorView;
import com.obraren.sceneadsdk.adcore.ad.view.CommonPageLoading;
import com.obraren.sceneadsdk.adcore.ad.view.CommonPullToRefreshWebView;
import com.obraren.sceneadsdk.adcore.ad.view.ObservableWebView;
import com.obraren.sceneadsdk.adcore.base.views.DayRewardExitTipDialog;
import com.obraren.sceneadsdk.adcore.base.views.DayRewardFloatView;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.event.UserIdChangeEvent;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.web.IWebContainerLift;
import com.obraren.sceneadsdk.adcore.web.IWebLoadListener;
import com.obraren.sceneadsdk.adcore.web.SceneSdkWebView;
import com.obraren.sceneadsdk.adcore.web.WebChromeClientExt;
import com.obraren.sceneadsdk.adcore.web.WebViewUtils;
import com.obraren.sceneadsdk.adcore.web.event.WebMessageBean;
import com.obraren.sceneadsdk.adcore.web.event.WebMessageEvent;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.base.common.EventBusUtil;
import com.obraren.sceneadsdk.base.common.IBaseWebViewContainer;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ColorfulWebView extends RelativeLayout implements IBaseWebViewContainer, IWebContainerLift,
        WebChromeClientExt.OpenFileChooserCallBack {
    /**
     * Kept so that a callback set before inflation is still applied when initWebView runs;
     * setOnScrollChangedCallback also pushes it to a web view that already exists.
     */
    private ObservableWebView.IScrollChangedCallback mOnScrollChangedCallback;
    public ObservableWebView webView;

    /**
     * Read once at construction and handed to WebViewUtils when the web view is configured.
     */
    public boolean debugMode = SceneAdSdk.isDebug();

    public final String tag = getClass().getSimpleName();

    /**
     * Milliseconds, so 30 * 1000 = 30000 ms pass after startLoad before timeoutRunnable switches
     * to the error view.
     */
    public final long timeout = 30 * 1000;

    /**
     * Main-looper handler created in initData; destroy sets it to null, which is why every caller
     * checks it first.
     */
    public Handler handler;

    public Runnable timeoutRunnable;

    public CommonPullToRefreshWebView pullToRefreshWebView;

    public CommonErrorView errorView;

    public CommonPageLoading pageLoading;

    public ColorfulWebInterface webInterface;

    /**
     * Set by the error callbacks, the timeout, or progress arriving while offline; read at
     * progress 100 to pick the error view, and by reFreshData to choose a full reload over a
     * JavaScript refresh.
     */
    public boolean loadFailed = false;

    /**
     * Set by the timeout so that the next progress-100 callback only completes the refresh and
     * clears this flag, leaving the error view on screen.
     */
    public boolean ignoreProgress = false;

    /**
     * True only after a progress-100 callback with no failure; every new navigation or startLoad
     * sets it back to false.
     */
    public boolean pageLoaded = false;

    /**
     * Target of every startLoad; set by postWebUrl and loadWebUrl, and reported in the
     * webview_load_url statistic when non-null.
     */
    public String firstUrl;

    public boolean sendHeaders = true;

    //为true使用post请求url，false使用get请求url
    private boolean mUsePost = true;

    /**
     * JSON object text whose top-level keys startLoad merges into the request object.
     */
    private String mPostData;

    private WebChromeClientExt.OpenFileChooserCallBack mOpenFileChooserCallBack;

    //奖励浮窗
    private DayRewardFloatView mDayRewardFloatView;

    private ViewGroup mFlAdContainer;

    /**
     * Makes the progress-100 branch run once per load; onPageStarted, shouldOverrideUrlLoading and
     * startLoad clear it.
     */
    private boolean mHadHandleFinishRender = false;

    /**
     * Wall-clock start of the current load, used for load_time in both the response and finish
     * statistics.
     */
    private long mStartLoadTime;

    private SceneSdkWebView.ILoadListener mILoadListener;

    private SceneSdkWebView.OnRefreshProxyListener mOnRefreshProxyListener;

    private IWebLoadListener mWebLoadListener;

    public boolean resumeOnPauseEnabled = true;

    public boolean reloadWhenLogin;

    /**
     * Limits webview_load_url_response to one report per load; cleared whenever a new load starts.
     */
    private boolean mHadUploadResponse = false;

    /**
     * Limits webview_load_url_finish to one report per load, so whichever of page-finished or
     * error arrives first decides is_success.
     */
    private boolean mHadUploadFinishEvent = false;

    private SceneAdPath mAdPath = null;

    private ViewGroup nativeAdGroup;

    public void setCusWebLoadListener(IWebLoadListener webLoadListener) {
        this.mWebLoadListener = webLoadListener;
    }


    public ColorfulWebView(Context context) {
        super(context);
    }

    public ColorfulWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JSONObject getPostData() {
        return null;
    }

    /**
     * The child views exist only after inflation, so event-bus registration, view lookup and
     * handler setup happen here; destroy undoes the registration.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        EventBusUtil.register(this);
        initViews();
        initData();
    }

    private void initData() {
        initHandler();
        initTimeoutRunnable();
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs 30 s after startLoad unless progress 100 removes it first; it marks the load failed and
     * sets ignoreProgress so that a late progress callback does not replace the error view it
     * shows.
     */
    public void initTimeoutRunnable() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                ignoreProgress = true;
                loadFailed = true;
                if (null != pullToRefreshWebView) {
                    pullToRefreshWebView.onRefreshComplete();
                }
                hideWebView();
                hideLoadingPage();
                showErrorView();
            }
        };
    }

    public void initViews() {
        errorView = findViewById(R.id.no_data_view);
        errorView.setRefrshBtClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onErrorRefreshClick(view);

            }
        });
        pageLoading = findViewById(R.id.page_loading);

        pullToRefreshWebView = (CommonPullToRefreshWebView) findViewById(R.id.share_order_webView);

        pullToRefreshWebView.setEnableLoadMore(false);
        // Refresh by pulling stays off until enablePullToRefresh(true) is called.
        enablePullToRefresh(false);
        mFlAdContainer = (ViewGroup) findViewById(com.tools.base.R.id.fl_ad_container);
        initWebView();
    }

    @Override
    public ViewGroup getNativeAdGroup() {
        // Looked up lazily on first request and cached afterwards.
        if (nativeAdGroup == null) {
            nativeAdGroup = (ViewGroup) findViewById(R.id.native_ad_group);
        }
        return nativeAdGroup;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return mFlAdContainer;
    }

    @Override
    public void updateTipStatus(int status) {
        //do nothing
    }

    public void initWebView() {
        // The web view is the refreshable child of the pull-to-refresh wrapper, so
        // showPullToRefresh and hidePullToRefresh also show and hide the page.
        webView = (ObservableWebView) pullToRefreshWebView.getRefreshableView();
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebViewUtils.setFullFunctionForWebView(getContext(), webView, debugMode);
        webView.setWebChromeClient(new WebChromeClientExt(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the first progress of 100 per load takes this branch. Below 100 with no
                // network, the load is marked failed in advance; for example, offline progress 10
                // sets loadFailed, and the later 100 shows the error view.
                if (!mHadHandleFinishRender && newProgress >= 100) {
                    if (mILoadListener != null) {
                        mILoadListener.onLoaded();
                    }
                    // The load listener and refresh completion run before the ignoreProgress
                    // check, so they still fire after a timeout.
                    onRefreshComplete();
                    if (ignoreProgress) {
                        ignoreProgress = false;
                        return;
                    }
                    // Set only after the ignoreProgress check, so after a timeout a later 100 can
                    // still run this branch once.
                    mHadHandleFinishRender = true;
                    if (!loadFailed) {
                        //加载成功
                        pageLoaded = true;
                        hideLoadingPage();
                        hideErrorView();
                        showWebView();
                        showPullToRefresh();
                    } else {
                        showErrorView();
                        hideLoadingPage();
                        hideWebView();
                        hidePullToRefresh();
                        // Cleared once the error view is shown; the error view's button reloads
                        // through startLoad regardless of this flag.
                        loadFailed = false;
                    }
                    // On this path the pending timeout is removed, so a page that reaches 100 in
                    // time never shows the timeout error.
                    if (null != handler && null != timeoutRunnable) {
                        handler.removeCallbacks(timeoutRunnable);
                    }
                    if (mWebLoadListener != null) {
                        mWebLoadListener.onComplete();
                    }
                    if (!mHadUploadResponse) {
                        Map<String, Object> param = new HashMap<>();
                        // Time from the start of this load until progress first reached 100.
                        long loadTime = System.currentTimeMillis() - mStartLoadTime;
                        param.put("load_time", loadTime);
                        param.put("url_path", view.getUrl());
                        StatisticsManager.getIns(getContext()).doStatistics("webview_load_url_response", param);
                        mHadUploadResponse = true;
                    }
                } else if (!Machine.isNetworkOK(getContext())) {
                    loadFailed = true;
                }

                // Every progress value is forwarded, including values after the once-per-load
                // branch has run.
                if (mWebLoadListener != null) {
                    mWebLoadListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mWebLoadListener != null) {
                    mWebLoadListener.onReceivedTitle(title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Analytics hooks run before the base handling.
                Tracker.onPageFinished(this, view, url);
                super.onPageFinished(view, url);
                // Counts as success only if no error callback has already reported this load.
                uploadFinishEvent(view, true);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Tracker.onPageStarted(this, view, url, favicon);
                super.onPageStarted(view, url, favicon);
                // A fresh navigation starts unfailed and unfinished, so the progress-100 branch
                // can run again for it.
                loadFailed = false;
                pageLoaded = false;
                mHadHandleFinishRender = false;
                LogUtils.logi(tag, "onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API M and later, the request-based overload below marks failures; this
                // callback then only reports the finish event.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    loadFailed = true;
                    LogUtils.logi(tag, "onReceivedError=");
                }
                uploadFinishEvent(view, false);
            }


            @Override
            @TargetApi(android.os.Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Errors of sub-resources still report a failed finish event but do not fail the
                // page.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                    LogUtils.logi(tag, "onReceivedError=");
                }
                uploadFinishEvent(view, false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that handleUrlIntent accepts are consumed there. The rest are loaded here
                // with the current page as Referer, which restarts the per-load flags and
                // statistics, and returning true stops the WebView from loading the URL a second
                // time. Unlike startLoad, no loading page or timeout is involved.
                if (WebViewUtils.handleUrlIntent(getContext(), url)) {
                    return true;
                }
                pageLoaded = false;
                loadFailed = false;
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", view.getUrl());
                view.loadUrl(url, extraHeaders);
                SensorsDataAutoTrackHelper.loadUrl2(view, url, extraHeaders);
                mHadUploadResponse = false;
                mHadUploadFinishEvent = false;
                mHadHandleFinishRender = false;
                mStartLoadTime = System.currentTimeMillis();
                if (mWebLoadListener != null) {
                    mWebLoadListener.onStartInnerJump(url);
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时不继续加载
            }

        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The dialog asks before any download. For the name, the first path segment that
                // contains ".apk" is cut just after it; for example, a URL ending in
                // "/dl/app.apk?x=1" gives "app.apk".
                final CommonConfirmDialog dialog = new CommonConfirmDialog(getActivity());
                String apkName = "";
                if (null != url) {
                    String[] array = url.split("/");
                    for (String item : array) {
                        if (!TextUtils.isEmpty(item) && item.contains(".apk")) {
                            apkName = item.substring(0, item.indexOf(".apk") + 4);
                            break;
                        }
                    }
                }
                // Fallback when the URL has no .apk segment. The value after "filename=" is kept
                // without surrounding quotes or following parameters, so
                // "attachment; filename=\"a.apk\"; size=1" gives "a.apk".
                if (TextUtils.isEmpty(apkName) && !TextUtils.isEmpty(contentDisposition)) {
                    int index = contentDisposition.indexOf("filename=");
                    if (index >= 0) {
                        String value = contentDisposition.substring(index + "filename=".length()).trim();
                        if (value.startsWith("\"")) {
                            int end = value.indexOf('"', 1);
                            apkName = end > 0 ? value.substring(1, end) : value.substring(1);
                        } else {
                            int end = value.indexOf(';');
                            apkName = (end >= 0 ? value.substring(0, end) : value).trim();
                        }
                    }
                }
                try {
                    // Percent-decodes the name, so "my%20app.apk" becomes "my app.apk"; if
                    // decoding throws, the name is kept as it was.
                    apkName = java.net.URLDecoder.decode(apkName, "UTF-8");
                } catch (Exception e) {
                }

                // The host of the download URL is shown in the prompt; a null URL shows an empty
                // string.
                String name = url != null ? Uri.parse(url).getHost() : "";
                dialog.setTitleText("提示");
                // The apk name is wrapped in parentheses only when one was found; otherwise that
                // slot is empty.
                dialog.setSubTitle(String.format("该网页(%1$s)请求下载%2$sApk安装包，点击确认继续", name, (TextUtils.isEmpty(apkName) ? "" : "(" + apkName + ")")));
                dialog.setBtnAText("取消");
                dialog.setBtnBText("确认");
                final String finalApkName = apkName;
                dialog.setBtnClickListener(new CommonConfirmDialog.OnBtnClickListener() {

                    @Override
                    public void onBtnAClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onBtnBClick() {
                        try {
                            // webInterface exists only after initWebViewInterface; any exception
                            // from the download call is swallowed and the dialog is still
                            // dismissed.
                            webInterface.downloadFile(finalApkName, url);
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Applies a scroll callback that was set before inflation.
        webView.setOnScrollChangedCallback(mOnScrollChangedCallback);

        pullToRefreshWebView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (webView != null) {
                    // A pull gesture goes through reFreshData, so a failed page reloads fully and
                    // a loaded page refreshes itself.
                    reFreshData();
                }
            }
        });
    }


    @Override
    public void onPause() {
        if (resumeOnPauseEnabled) {
            // Calls a page-defined onPause function; enableOnResumeOnPause(false) turns this and
            // onResume off.
            WebViewUtils.evaluateJavascript(webView, "javascript:onPause()");
        }
    }

    @Override
    public void onResume() {
        if (resumeOnPauseEnabled) {
            WebViewUtils.evaluateJavascript(webView, "javascript:onResume()");
        }
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.setEnableRefresh(enable);
        }
    }

    @Override
    public void enableOnResumeOnPause(boolean enabled) {
        resumeOnPauseEnabled = enabled;
    }

    @Override
    public void enableReloadWhenLogin(boolean needReload) {
        this.reloadWhenLogin = needReload;
    }

    public WebView getWebView() {
        return webView;
    }

    public void showWebView() {
        ViewUtils.show(webView);
    }

    public void hideWebView() {
        ViewUtils.hide(webView);
    }

    public void showErrorView() {
        ViewUtils.show(errorView);
    }

    public void hideErrorView() {
        ViewUtils.hide(errorView);
    }

    public void showPullToRefresh() {
        ViewUtils.show(pullToRefreshWebView);
    }

    public void hidePullToRefresh() {
        ViewUtils.hide(pullToRefreshWebView);
    }

    @Override
    public void showLoadingPage() {
        ViewUtils.show(pageLoading);
    }

    @Override
    public void hideLoadingPage() {
        ViewUtils.hide(pageLoading);
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void close() {
        // Finishes the host only when the context is an Activity; otherwise nothing happens.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.onRefreshComplete();
        }
        if (mOnRefreshProxyListener != null) {
            mOnRefreshProxyListener.onComplete();
        }
    }

    @Override
    public void reload() {
        // A full reload of firstUrl with headers and post data, unlike reLoadUrl, which uses the
        // WebView's own reload.
        startLoad();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public void pullToRefresh() {
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.autoRefresh();
        }
    }

    @Override
    public Activity getActivity() {
        // Only a direct Activity context is returned; any other context gives null, so close and
        // the dialogs that use it get no Activity.
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }

        return null;
    }

    @Override
    public void setActionButtons(String actionButtons) {

    }

    @Override
    public void showExitRewardView(AdModuleExcitationBean bean) {
        if (bean != null) {
            new DayRewardExitTipDialog(getActivity()).show(bean);
        }
    }

    @Override
    public void showRewardView(AdModuleExcitationBean bean) {
        // The reward view's ViewStub is inflated on first use and the inflated view is reused
        // after that.
        if (mDayRewardFloatView == null) {
            mDayRewardFloatView = (DayRewardFloatView) ((ViewStub) findViewById(R.id.day_reward_container)).inflate();
        }
        mDayRewardFloatView.setAuto(false);
        mDayRewardFloatView.setData(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebMessageEvent(WebMessageEvent event) {
        if (event != null) {
            if (webView != null) {
                if (event.getWhat() == 0) {
                    WebMessageBean dataBean = event.getData();
                    WebViewUtils.evaluateJavascript(webView, WebViewUtils.addParamsToCallBackJs("javascript:onNotifyWebMessage()",
                            dataBean.getTag(), dataBean.getMessage()));
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserIdChangeEvent(UserIdChangeEvent event) {
        if (event != null) {
            if (webView != null) {
                // Only what == 1 triggers the reload, and only when enableReloadWhenLogin(true)
                // was set.
                if (event.getWhat() == 1) {
                    if (reloadWhenLogin) {
                        startLoad();
                    }
                }
            }
        }
    }

    /**
     * Must run after inflation, when webView exists, and before startLoad, which loads nothing
     * while webInterface is null.
     */
    public void initWebViewInterface() {
        initWebViewInterface(null);
    }

    public void initWebViewInterface(IBaseWebViewContainer container) {
        if (webView == null) {
            return;
        }
        // A null container makes this view receive the bridge's callbacks; otherwise the given
        // container receives them.
        if (container == null) {
            webInterface = new ColorfulWebInterface(getContext(), webView, this);
        } else {
            webInterface = new ColorfulWebInterface(getContext(), webView, container);
        }
        webView.setJavascriptInterface(webInterface);
    }

    @Override
    public boolean onBackPress() {
        // When back is taken over, the page's onBackPressed function handles it and true is
        // returned; otherwise false lets the host handle back.
        if (takeOverBackPressed) {
            WebViewUtils.evaluateJavascript(webView, "javascript:onBackPressed()");
            return true;
        }
        return takeOverBackPressed;
    }


    public interface OnRefreshProxyListener {
        public void onComplete();
    }

    public interface ILoadListener {
        public void onLoaded();
    }

    public void setLoadListener(SceneSdkWebView.ILoadListener iLoadListener) {
        mILoadListener = iLoadListener;
    }


    /**
     * 绑定其他onRefreshListener
     */
    public void setOnRefreshProxyListener(SceneSdkWebView.OnRefreshProxyListener listener) {
        mOnRefreshProxyListener = listener;
    }

    public void setOnScrollChangedCallback(ObservableWebView.IScrollChangedCallback onScrollChangedCallback) {
        // Stored as well as applied, so the callback still reaches a web view created later in
        // initWebView.
        this.mOnScrollChangedCallback = onScrollChangedCallback;
        if (webView != null) {
            webView.setOnScrollChangedCallback(onScrollChangedCallback);
        }
    }

    /**
     * 是否需要拦截onBackPressed
     */
    public boolean takeOverBackPressed;


    @Override
    public void enableOnBackPressed(boolean enable) {
        this.takeOverBackPressed = enable;
    }


    @SensorsDataInstrumented
    private void onErrorRefreshClick(View view) {
        // The error button always does a full startLoad, then reports the click to analytics.
        startLoad();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void reLoadUrl() {
        if (webView != null) {
            // The WebView's own reload of its current page: no loading page, timeout, flag reset
            // or extra headers.
            webView.reload();
        }
    }

    public void reFreshData() {
        if (webView != null) {
            // After a failure the whole page is loaded again; otherwise the page's own refresh
            // function updates it in place.
            if (loadFailed) {
                startLoad();
            } else {
                WebViewUtils.evaluateJavascript(webView, "javascript:refresh()");
            }
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }


    /**
     * 以post的方式加载url
     *
     * @param url        加载的url
     * @param postData   post数据
     * @param sendHeader 是否附带请求头
     */
    public void postWebUrl(String url, String postData, boolean sendHeader) {
        firstUrl = url;
        mUsePost = true;
        sendHeaders = sendHeader;
        // Kept for later startLoad calls, so reload posts the same data again.
        mPostData = postData;
        startLoad();
    }

    /**
     * 以get的方式加载url
     *
     * @param url        加载的url
     * @param sendHeader 是否附带请求头
     */
    public void loadWebUrl(String url, boolean sendHeader) {
        mUsePost = false;
        firstUrl = url;
        sendHeaders = sendHeader;
        startLoad();
    }

    //重新加载firstUrl，按需附带请求头和post数据
    public void startLoad() {
        // These per-load flags are reset even when webView or webInterface is null and nothing is
        // loaded.
        mHadUploadResponse = false;
        mHadUploadFinishEvent = false;
        mHadHandleFinishRender = false;
        mStartLoadTime = System.currentTimeMillis();
        if (webView != null) {
            // Loading happens only when both webView and webInterface exist; otherwise only the
            // webview_load_url statistic is sent.
            if (null != webInterface) {
                pageLoaded = false;
                loadFailed = false;
                showLoadingPage();
                onRefreshComplete();
                hideErrorView();
                hideWebView();
                if (null != handler && null != timeoutRunnable) {
                    // Removing before posting leaves one pending timeout when startLoad is called
                    // several times in a row.
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, timeout);
                }
                // Any exception while building or sending the request, such as mPostData not being
                // a JSON object, is swallowed, leaving the loading page up until the 30-second
                // timeout shows the error view.
                try {
                    JSONObject object = new JSONObject();
                    Map<String, String> extraHeaders = new HashMap<>();

                    // The ad path goes into both the body and the headers; its source is stored
                    // under the key activityId.
                    if (mAdPath != null) {
                        JSONObject objectPath = new JSONObject();
                        objectPath.put("activityEntrance", mAdPath.getActivityEntrance());
                        objectPath.put("activityId", mAdPath.getActivitySource());
                        object.put("start_from", objectPath);
                        extraHeaders.put("start_from", objectPath.toString());
                    }

                    // Both header objects are added to the body as JSON and to the GET headers as
                    // strings.
                    if (sendHeaders) {
                        object.put("adHead", NetSeverUtils.getPheadJson(getContext()));
                        extraHeaders.put("adHead", NetSeverUtils.getPheadJson(getContext()).toString());

                        object.put("phead", SceneAdSdk.getRequestHeader());
                        extraHeaders.put("phead", SceneAdSdk.getRequestHeader().toString());
                    }

                    // Merged after the headers, so a post-data key with the same name overwrites
                    // them; for example, a "phead" key in mPostData replaces the SDK header in the
                    // body.
                    if (!TextUtils.isEmpty(mPostData)) {
                        JSONObject jsonObject = new JSONObject(mPostData);
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            Object value = jsonObject.get(key);
                            object.put(key, value);
                        }
                    }

                    if (mUsePost) {
                        // The merged object is the POST body.
                        WebViewUtils.postUrlData(webView, firstUrl, object);
                    } else {
                        // In GET mode the object only decides whether extraHeaders are passed; for
                        // example, no ad path, sendHeaders false and no post data give "{}" and a
                        // plain loadUrl. Post-data keys are never sent in GET mode.
                        String extraRequestParams = object.toString();
                        if (TextUtils.isEmpty(extraRequestParams) || extraRequestParams.equals("{}")) {
                            webView.loadUrl(firstUrl);
                            SensorsDataAutoTrackHelper.loadUrl2(webView, firstUrl);
                        } else {
                            webView.loadUrl(firstUrl, extraHeaders);
                            SensorsDataAutoTrackHelper.loadUrl2(webView, firstUrl, extraHeaders);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // Sent whenever firstUrl is set, even when nothing was loaded.
        if (firstUrl != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("url_path", firstUrl);
            StatisticsManager.getIns(getContext()).doStatistics("webview_load_url", param);
        }

    }

    private void uploadFinishEvent(WebView view, boolean isSuccess) {
        // The first call per load decides is_success; for example, a sub-resource error before
        // onPageFinished records false, and the later success is not reported.
        if (!mHadUploadFinishEvent) {
            mHadUploadFinishEvent = true;
            Map<String, Object> param = new HashMap<>();
            long loadTime = System.currentTimeMillis() - mStartLoadTime;
            param.put("load_time", loadTime);
            param.put("url_path", view.getUrl());
            param.put("is_success", isSuccess);
            StatisticsManager.getIns(getContext()).doStatistics("webview_load_url_finish", param);
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Forwards to the delegate; with no delegate set, the callback is not invoked here.
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        }
    }

    public void setFileChooserCallBack(WebChromeClientExt.OpenFileChooserCallBack openFileChooserCallBack) {
        this.mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        // Forwards to the same delegate as openFileChooserCallBack; with no delegate set, the
        // callback is not invoked here.
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback);
        }
    }

    public void setAdPath(SceneAdPath adPath) {
        // Read in startLoad to add the start_from entry; null leaves it out.
        this.mAdPath = adPath;
    }

    public void destroy() {
        // After destroy every view field is null, so later calls such as startLoad and reFreshData
        // load nothing.
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.onRefreshComplete();
            pullToRefreshWebView.clearAnimation();
            pullToRefreshWebView = null;
        }

        if (webView != null) {
            WebViewUtils.destroyWebView(webView);
            webView = null;
        }

        if (webInterface != null) {
            // Destroyed after the web view it is attached to.
            webInterface.destroy();
            webInterface = null;
        }

        if (pageLoading != null) {
            pageLoading.clearAnimation();
            pageLoading = null;
        }
        if (errorView != null) {
            errorView.setRefrshBtClickListner(null);
            errorView = null;
        }
        if (mWebLoadListener != null) {
            mWebLoadListener = null;
        }
        setLoadListener(null);
        setFileChooserCallBack(null);
        if (handler != null) {
            // Dropping pending messages removes a queued timeout, so it cannot run against the
            // views nulled above.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        timeoutRunnable = null;
        // Unregistered last, ending event delivery to this view.
        EventBusUtil.unregister(this);
    }

    public String getFirstUrl() {
        return firstUrl;
    }


}
