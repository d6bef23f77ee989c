package com.obraren.sceneadsdk.deviceActivate.operation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The server's activation reply says the service has stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStopNoticeTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void stoppedServiceShowsItsNoticeOverEveryPage() {
        AppDriver.server().setResponse("scenead_core_service/api/device/activate", "{\"data\":{\"activityChannel\":\"organic\","
                + "\"isNatureChannel\":true,\"isShowNotice\":true,\"noticeTitle\":\"服务调整公告\",\"noticeContent\":\"本应用已停止运营\"}}");
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver driver = AppDriver.launchAndAgree();

        assertTrue(driver.runUntil(() -> driver.top() instanceof AppStopOperationActivity, Duration.ofSeconds(20)));
        List<String> texts = AppDriver.texts(driver.top().getWindow().getDecorView());
        assertTrue(texts.contains("服务调整公告"));
        assertTrue(texts.contains("本应用已停止运营"));

        driver.pressBack();
        assertTrue(driver.runUntil(() -> driver.top() instanceof AppStopOperationActivity, Duration.ofSeconds(2)));
        assertTrue(AppOperationController.getInstance().checkAppUnusableOffline());
    }
}
