package com.quavafen.wallpaper.activity;

import static com.quavafen.wallpaper.activity.LockScreenTest.lockScreenComes;
import static com.quavafen.wallpaper.activity.LockScreenTest.slideRight;
import static com.quavafen.wallpaper.activity.LockScreenTest.turnScreenOffAndOn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.lockscreen.setting.data.LockScreenPreferenceController;
import com.obraren.sceneadsdk.lockscreen.utils.LockScreenAdUtil;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;
import com.quavafen.launch.LaunchHandler;
import com.quavafen.wallpaper.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The ad SDK's lock screen (on once the host asks for it and its server lets it) comes at most once
 * per show interval, and not when the user turned the lock screen off.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkLockScreenTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void theSdkLockScreenKeepsItsIntervalAndTheUsersSetting() {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        // A later start, with the install's channel known, asks for the SDK's lock screen.
        LaunchHandler.getLaunchService().initOutsideSdk(AppDriver.app());
        LockScreenAdUtil sdkLock = LockScreenAdUtil.getIns(AppDriver.app());

        turnScreenOffAndOn(driver, false);
        assertTrue(lockScreenComes(driver));
        slideRight(driver, driver.top().findViewById(R.id.container));

        turnScreenOffAndOn(driver, false);
        assertFalse(lockScreenComes(driver));

        sdkLock.setLastShowLockScreenTime(System.currentTimeMillis() - 300001);
        LockScreenPreferenceController.getInstance(AppDriver.app()).setShowChargeScreen(false);
        turnScreenOffAndOn(driver, false);
        assertFalse(lockScreenComes(driver));

        LockScreenPreferenceController.getInstance(AppDriver.app()).setShowChargeScreen(true);
        turnScreenOffAndOn(driver, false);
        assertTrue(lockScreenComes(driver));
    }
}
