package com.quavafen.colorfulcamera.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavafen.base.Quavafen;
import com.quavafen.base.channel.ActivityChannelUtil;
import com.quavafen.colorfulcamera.application.ColorfulCameraApplication;
import com.quavafen.colorfulcamera.module.launch.dialog.ProtocolDialog;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.launch.LaunchHandler;
import com.quavafen.wallpaper.utils.ObjectBox;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

/**
 * Process start and the first cold launch, from the manifest's Application and launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void processStartRunsTheAppInits() {
        new AppDriver().run(Duration.ofSeconds(1));

        assertTrue(AppDriver.app() instanceof ColorfulCameraApplication);
        assertEquals(AppDriver.server().getAddress(), Quavafen.getQuavafenParams().getNormalDataServerAddress());
        assertNotNull(ObjectBox.get());
        assertNotNull(LaunchHandler.getLaunchService());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(AppDriver.server().getRequested().contains("tool-appbase-service/api/common/newReviewFakeTabStatus"));
        assertTrue(SensorsDataAPI.getTrackedEvents().stream()
                .anyMatch(event -> "初始化神策SDK".equals(event.second.optString("ad_procession"))));
    }

    @Test
    public void firstLaunchAsksPrivacyOnceThenShowsSplashAndMain() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver driver = new AppDriver();
        driver.launch();
        assertTrue(driver.runUntil(() -> AppDriver.dialog() instanceof ProtocolDialog, Duration.ofSeconds(10)));
        assertTrue(AppDriver.texts(driver.top().getWindow().getDecorView()).contains("跳过"));

        assertTrue(driver.tap("同意"));
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(20)));
        assertTrue(AppDriver.server().getRequested().contains("commerce_adp_service/api/ad/config/ruleList"));
        assertEquals("organic", ActivityChannelUtil.getActivityChannel());

        AppDriver again = new AppDriver();
        again.launch();
        again.run(Duration.ofSeconds(1));
        assertFalse(AppDriver.dialog() instanceof ProtocolDialog);
    }
}
