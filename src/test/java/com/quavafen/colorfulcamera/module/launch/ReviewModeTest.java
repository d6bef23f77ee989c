package com.quavafen.colorfulcamera.module.launch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavafen.base.channel.ActivityChannelUtil;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

/**
 * A launch while the server reports review mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewModeTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void reviewModeSkipsTheSplashAdAndTheExitAd() {
        AppDriver.server().setResponse("tool-appbase-service/api/common/newReviewFakeTabStatus", "{\"data\":true}");
        AppDriver driver = AppDriver.launchAndAgree();
        driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(5));

        assertTrue(ActivityChannelUtil.isReview());
        assertTrue(driver.top() instanceof MainActivity);
        assertFalse(SensorsDataAPI.getTrackedEvents().stream()
                .anyMatch(event -> "广告展示".equals(event.second.optString("ad_procession"))));

        MainActivity main = (MainActivity) driver.top();
        driver.pressBack();
        assertTrue(main.isFinishing());
    }
}
