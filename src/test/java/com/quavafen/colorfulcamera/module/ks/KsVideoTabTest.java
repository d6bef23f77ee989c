package com.quavafen.colorfulcamera.module.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.BackendServer;

/**
 * The short-video tab: the content page of position 918, or the error view and its refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class KsVideoTabTest {

    private static final String RULES = "commerce_adp_service/api/ad/config/ruleList";

    private static final String CONTENT = "快手短视频 5004000918";

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @After
    public void resetServer() throws IOException {
        AppDriver.server().reset();
    }

    @Test
    public void theTabShowsTheShortVideoContentPage() {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        MainTabs.open(driver, "短视频");

        assertTrue(driver.runUntil(() -> texts(driver).contains(CONTENT), Duration.ofSeconds(5)));
        assertTrue(AppDriver.server().getPosted(RULES).stream().anyMatch(body -> body.contains("\"918\"")));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewWhoseRefreshLoadsAgain() throws IOException {
        JSONObject rules = JSON.parseObject(new String(Files.readAllBytes(BackendServer.DEFAULT_DATA_FILE.toPath()),
                StandardCharsets.UTF_8)).getJSONObject(RULES);
        rules.remove("918");
        AppDriver.server().setResponse(RULES, rules.toJSONString());
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        View page = MainTabs.open(driver, "短视频").requireView();

        assertTrue(driver.runUntil(() -> page.findViewById(R.id.loadFailView).isShown(), Duration.ofSeconds(5)));
        assertFalse(texts(driver).contains(CONTENT));

        AppDriver.server().reset();
        page.findViewById(R.id.btn_refresh).performClick();

        assertTrue(driver.runUntil(() -> texts(driver).contains(CONTENT), Duration.ofSeconds(5)));
        assertEquals(View.GONE, page.findViewById(R.id.loadFailView).getVisibility());
    }

    private static java.util.List<String> texts(AppDriver driver) {
        return AppDriver.texts(driver.top().getWindow().getDecorView());
    }
}
