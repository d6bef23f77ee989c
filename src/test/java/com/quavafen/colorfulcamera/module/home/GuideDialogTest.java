package com.quavafen.colorfulcamera.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.bytedance.pangolin.empower.EPManager;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.aicamera.AiCameraActivity;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.utils.SpUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;

/**
 * The home tab's guide dialogs, one per visit: the first unused AI camera in the code's order,
 * after five quiet minutes and half an hour after the skin camera.
 */
// Instrumented so that the guide times read the clock the test moves.
@Config(instrumentedPackages = "com.quavafen.colorfulcamera.utils")
@RunWith(RobolectricTestRunner.class)
public class GuideDialogTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        // The robolectric clock starts near 0, minutes before any guide could show.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        SensorsDataAPI.getTrackedEvents().clear();
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static AppDriver firstStart() {
        AppDriver driver = AppDriver.launchAndAgree();
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity
                && AppDriver.dialog() instanceof ChildShadeDialog, Duration.ofSeconds(20)));
        return driver;
    }

    private static void useChildGuide(AppDriver driver) {
        driver.tap("童颜相机");
        AiCameraEntryTest.watchTheVideo(driver);
        closeTheInterstitial(driver);
    }

    /**
     * Back on the main screen from a camera, the interstitial (2188) shows; the user closes it.
     */
    private static void closeTheInterstitial(AppDriver driver) {
        assertTrue(driver.runUntil(() -> AppDriver.dialog() != null && AppDriver.texts(AppDriver.dialog().getWindow()
                .getDecorView()).toString().contains("946000188"), Duration.ofSeconds(5)));
        assertTrue(driver.runUntil(() -> driver.tap("关闭"), Duration.ofSeconds(5)));
    }

    private static String guideTitle() {
        return AppDriver.dialog() instanceof HomeGuideDialog
                ? ((TextView) AppDriver.dialog().findViewById(R.id.home_guide_tv_title)).getText().toString() : null;
    }

    private static boolean firstStartTracked(String state) {
        return SensorsDataAPI.getTrackedEvents().stream().anyMatch(event -> "FirstStart".equals(event.first)
                && state.equals(event.second.optString("activity_state")));
    }

    @Test
    public void usingTheFirstStartGuideOpensTheChildCamera() {
        AppDriver driver = firstStart();
        assertTrue(firstStartTracked("遮罩展示"));

        useChildGuide(driver);

        assertTrue(EPManager.getOpenedSchema().contains("start_page=pages%2Findex%2Ftimemachine"));
        assertTrue(firstStartTracked("弹窗展示"));
        assertEquals(1, SpUtil.INSTANCE.getAICameraUseType());
        assertTrue(driver.top() instanceof MainActivity);
        assertNull(AppDriver.dialog());
    }

    @Test
    public void closingTheGuideEndsTheFirstStartAndItComesBackAfterFiveMinutes() {
        AppDriver driver = firstStart();

        driver.tap("关闭");
        assertFalse(SpUtil.INSTANCE.getFirstStartApp());
        driver.leaveAndReturn(Duration.ofMinutes(4));
        assertNull(AppDriver.dialog());

        driver.leaveAndReturn(Duration.ofMinutes(2));
        assertTrue(AppDriver.dialog() instanceof ChildShadeDialog);
    }

    @Test
    public void guidesFollowTheCodesOrderWaitForTheSkinCameraAndStartOver() {
        AppDriver driver = firstStart();
        useChildGuide(driver);

        driver.leaveAndReturn(Duration.ofMinutes(6));
        assertEquals("一键换发型，各色各样随你选", guideTitle());
        driver.tap("立即体验");
        AiCameraEntryTest.watchTheVideo(driver);
        assertTrue(driver.top() instanceof AiCameraActivity);
        driver.pressBack();
        closeTheInterstitial(driver);

        String[] pages = {"one_thousand_years", "Ai_hair", "skin_report"};
        for (String page : pages) {
            driver.leaveAndReturn(Duration.ofMinutes(6));
            assertTrue(AppDriver.dialog() instanceof HomeGuideDialog);
            driver.tap("立即体验");
            AiCameraEntryTest.watchTheVideo(driver);
            assertTrue(EPManager.getOpenedSchema().contains(page));
            closeTheInterstitial(driver);
        }

        // The skin camera was used six minutes ago.
        driver.leaveAndReturn(Duration.ofMinutes(6));
        assertNull(AppDriver.dialog());
        // Every guide is used: the record starts over, and the next visit shows the first again.
        driver.leaveAndReturn(Duration.ofMinutes(25));
        assertNull(AppDriver.dialog());
        assertEquals(0, SpUtil.INSTANCE.getAICameraUseType());
        driver.leaveAndReturn(Duration.ofMinutes(6));
        assertTrue(AppDriver.dialog() instanceof ChildShadeDialog);
    }
}
