package com.quavafen.colorfulcamera.colorfulweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.web.event.WebMessageBean;
import com.obraren.sceneadsdk.adcore.web.event.WebMessageEvent;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The web tabs. Robolectric's WebView loads nothing: the test reads the calls the WebView gets
 * and plays the page's side (its progress, errors, JS calls and downloads).
 */
@RunWith(RobolectricTestRunner.class)
public class WebTabTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @After
    public void resetServer() throws IOException {
        AppDriver.server().reset();
    }

    private static ColorfulWebView openWebTab(AppDriver driver, String title) {
        MainTabs.launchToMain(driver);
        MainTabs.open(driver, title);
        driver.run(Duration.ofMillis(300));
        return driver.top().findViewById(R.id.sign_fuli_webview);
    }

    @Test
    public void theTabLoadsItsUrlWithTheHeadAndTalksToThePage() throws JSONException {
        AppDriver driver = new AppDriver();
        ColorfulWebView view = openWebTab(driver, "活动");
        WebView webView = view.getWebView();
        ShadowWebView web = shadowOf(webView);

        Uri loaded = Uri.parse(web.getLastLoadedUrl());
        assertEquals(AppDriver.server().getAddress() + "static/activity.html",
                loaded.buildUpon().clearQuery().build().toString());
        assertTrue(loaded.getQueryParameterNames().contains("activityEntrance"));
        Map<String, String> head = web.getLastAdditionalHttpHeaders();
        assertFalse(new JSONObject(head.get("adHead")).optString("prdid").isEmpty());
        new JSONObject(head.get("phead"));
        assertTrue(view.findViewById(R.id.page_loading).isShown());

        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertTrue(webView.isShown());
        assertFalse(view.findViewById(R.id.page_loading).isShown());

        EventBus.getDefault().post(new WebMessageEvent(0, new WebMessageBean("sign", "done")));
        driver.run(Duration.ofMillis(200));
        assertEquals("onNotifyWebMessage(\"sign\",\"done\")", web.getLastEvaluatedJavascript());

        // The page asks to be reloaded when the user changes; then another user logs in.
        ((ColorfulWebInterface) web.getJavascriptInterface("android")).enableReloadWhenLogin(true);
        AppDriver.server().setResponse("scenead_core_service/api/user/info", "{\"data\":{\"userId\":\"20002\"}}");
        driver.run(Duration.ofMillis(200));
        SceneAdSdk.registerFacade(AppDriver.app(), null).getUserInfo();

        assertTrue(driver.runUntil(() -> view.findViewById(R.id.page_loading).isShown(), Duration.ofSeconds(5)));
        assertFalse(webView.isShown());
    }

    @Test
    public void anApkDownloadAsksFirst() {
        AppDriver driver = new AppDriver();
        WebView webView = openWebTab(driver, "福利").getWebView();
        String url = AppDriver.server().getAddress() + "static/dl/app-1.apk?v=2";

        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", 1024);
        driver.run(Duration.ofMillis(200));

        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView())
                .contains("该网页(127.0.0.1)请求下载(app-1.apk)Apk安装包，点击确认继续"));
        assertTrue(driver.tap("确认"));
        DownloadManager downloads = (DownloadManager) AppDriver.app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void aPageThatFailsOrTimesOutShowsTheErrorViewAndRetryLoadsAgain() {
        AppDriver driver = new AppDriver();
        ColorfulWebView view = openWebTab(driver, "活动");
        WebView webView = view.getWebView();
        ShadowWebView web = shadowOf(webView);

        // The page fails to load.
        web.getWebViewClient().onReceivedError(webView, mainFrame(web.getLastLoadedUrl()), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertTrue(view.findViewById(R.id.no_data_view).isShown());
        assertFalse(webView.isShown());
        driver.run(Duration.ofMillis(100));

        // Retried, the page does not answer within 30 s; its late answer does not replace the error view.
        assertTrue(driver.tap("刷新"));
        assertFalse(view.findViewById(R.id.no_data_view).isShown());
        assertTrue(view.findViewById(R.id.page_loading).isShown());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(view.findViewById(R.id.no_data_view).isShown());
        assertFalse(view.findViewById(R.id.page_loading).isShown());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertTrue(view.findViewById(R.id.no_data_view).isShown());

        assertTrue(driver.tap("刷新"));
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertTrue(webView.isShown());
        assertFalse(view.findViewById(R.id.no_data_view).isShown());
        // No late timeout replaces the page.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(webView.isShown());
    }

    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
