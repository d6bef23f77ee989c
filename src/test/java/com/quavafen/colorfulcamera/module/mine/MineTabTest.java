package com.quavafen.colorfulcamera.module.mine;

import static org.junit.Assert.assertTrue;

import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.setting.SettingActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

/**
 * The mine tab leads to the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void theSettingRowOpensTheSettings() {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        MainTabs.open(driver, "我的").requireView().findViewById(R.id.mine_layout_setting).performClick();

        assertTrue(driver.runUntil(() -> driver.top() instanceof SettingActivity, Duration.ofSeconds(2)));
    }
}
