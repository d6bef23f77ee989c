package com.quavafen.colorfulcamera.module.launch;

import static org.junit.Assert.assertTrue;

import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

/**
 * Coming back to the app after it was in the background.
 */
// Instrumented so that LaunchAdManager reads the clock the test moves.
@Config(instrumentedPackages = "com.quavafen.colorfulcamera.module.launch")
@RunWith(RobolectricTestRunner.class)
public class HotLaunchTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void returningAfterTenSecondsShowsTheSplashAdThenWhereTheUserWas() {
        AppDriver driver = AppDriver.launchAndAgree();
        driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(20));

        driver.leaveAndReturn(Duration.ofSeconds(11));

        assertTrue(driver.top() instanceof LaunchAdActivity);
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(15)));
    }
}
