package com.quavafen.colorfulcamera.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.bytedance.pangolin.empower.EPManager;
import com.bytedance.sdk.openadsdk.TTRewardVideoActivity;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.aicamera.AiCameraActivity;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.utils.SpUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The home tab's AI-camera entries: each opens its mini game through the SDK and the mini-game
 * host.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCameraEntryTest {

    private static final String POSITION_CONFIG = "commerce_adp_service/api/ad/config/ruleList";

    private List<AiCameraActivity> mOpened;

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @After
    public void resetServer() throws IOException {
        AppDriver.server().reset();
    }

    /**
     * The main screen of a first start with the new-user guide closed; the AI-camera pages it
     * opens are kept in mOpened.
     */
    private AppDriver launchToHome(boolean allowStorage) {
        if (allowStorage) {
            shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        mOpened = AppDriver.recordCreated(AiCameraActivity.class);
        AppDriver driver = AppDriver.launchAndAgree();
        driver.runUntil(() -> driver.top() instanceof MainActivity && AppDriver.dialog() instanceof ChildShadeDialog,
                Duration.ofSeconds(20));
        driver.tap("关闭");
        return driver;
    }

    /**
     * Outside review mode an entry first plays its reward video (2187), once per camera a day: the
     * user watches it to the end and closes it.
     */
    static void watchTheVideo(AppDriver driver) {
        assertTrue(driver.runUntil(() -> driver.top() instanceof TTRewardVideoActivity, Duration.ofSeconds(10)));
        assertTrue(driver.runUntil(() -> driver.tap("Close"), Duration.ofSeconds(10)));
    }

    private static boolean tracked(String event) {
        return SensorsDataAPI.getTrackedEvents().stream().anyMatch(pair -> event.equals(pair.first));
    }

    @Test
    public void anEntryOpensItsMiniGameThroughTheSdkAndCloses() {
        AppDriver driver = launchToHome(true);
        assertEquals(Arrays.asList("童颜相机", "换发型", "AI测肤", "AI造型师", "前世今生", "神仙相机"),
                AppDriver.texts(driver.top().findViewById(R.id.home_rv_head)));

        assertTrue(driver.tap("童颜相机"));
        watchTheVideo(driver);

        assertTrue(EPManager.getOpenedSchema().contains("start_page=pages%2Findex%2Ftimemachine"));
        assertTrue(AppDriver.server().getPosted(POSITION_CONFIG).stream().anyMatch(body -> body.contains("1977")));
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(5)));
        assertTrue(mOpened.get(0).isDestroyed());
        // No loader timer is left after the launch.
        assertNull(mOpened.get(0).getDisposable());
        assertEquals(1, SpUtil.INSTANCE.getAICameraUseType());
        assertTrue(SpUtil.INSTANCE.getAICameraUseTime("CAMERA_CHILD") > 0);
    }

    @Test
    public void hairStyleAsksForTheGenderFirst() {
        AppDriver driver = launchToHome(true);

        driver.tap("换发型");
        watchTheVideo(driver);
        assertTrue(driver.top() instanceof AiCameraActivity);
        assertTrue(AppDriver.texts(driver.top().getWindow().getDecorView()).contains("请选择发型类别"));
        assertFalse(AppDriver.server().getPosted(POSITION_CONFIG).stream().anyMatch(body -> body.contains("1977")));

        driver.tap("男士发型");
        assertTrue(EPManager.getOpenedSchema().contains("start_page=pages%2Findex%2Fclassify%3Fpid%3D39"));
        assertTrue(driver.top() instanceof MainActivity);
    }

    /**
     * The mini-game host before its native part is installed.
     */
    @Implements(EPManager.class)
    public static class HostWithoutNativePart {
        @Implementation
        protected static boolean appbrandSoReady() {
            return false;
        }
    }

    @Test
    @Config(shadows = HostWithoutNativePart.class, instrumentedPackages = "com.bytedance.pangolin.empower")
    public void withoutTheHostTheLoaderRunsFiveSecondsThenThePageCloses() {
        AppDriver driver = launchToHome(true);

        driver.tap("前世今生");
        watchTheVideo(driver);
        assertTrue(driver.top() instanceof AiCameraActivity);
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.ai_layout_load).getVisibility());
        assertTrue(tracked("StartAICameraError"));
        driver.run(Duration.ofSeconds(4));
        assertTrue(driver.top() instanceof AiCameraActivity);

        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(2)));
        assertFalse(AppDriver.server().getPosted(POSITION_CONFIG).stream().anyMatch(body -> body.contains("1977")));
    }

    @Test
    public void refusingStorageKeepsTheHomeTab() {
        AppDriver driver = launchToHome(false);

        driver.tap("AI测肤");

        assertTrue(AppDriver.toasted("请同意存储权限"));
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(mOpened.isEmpty());
        // The tap still counts as using the entry.
        assertEquals(4, SpUtil.INSTANCE.getAICameraUseType());
    }
}
