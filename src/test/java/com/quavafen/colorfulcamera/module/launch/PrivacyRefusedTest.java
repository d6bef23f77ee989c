package com.quavafen.colorfulcamera.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavafen.colorfulcamera.module.launch.dialog.ProtocolDialog;
import com.quavafen.colorfulcamera.start.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/**
 * Refusing the privacy terms on a first start.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRefusedTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void refusingPrivacyKeepsTheDialog() {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.runUntil(() -> AppDriver.dialog() instanceof ProtocolDialog, Duration.ofSeconds(10));

        assertTrue(driver.tap("不同意"));
        driver.run(Duration.ofSeconds(2));

        assertTrue(AppDriver.dialog() instanceof ProtocolDialog);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(PrivacyCacheHelper.getInstance(AppDriver.app()).hasAgreeProtocol());
    }
}
