package com.quavafen.wallpaper.activity;

import static com.quavafen.wallpaper.activity.LockScreenTest.lockScreenComes;
import static com.quavafen.wallpaper.activity.LockScreenTest.slideRight;
import static com.quavafen.wallpaper.activity.LockScreenTest.turnScreenOffAndOn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.SettingDataUtil;
import com.quavafen.wallpaper.utils.ThemeDataUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

/**
 * The app's lock screen comes only while the user's lock switch is on; the voice of a video lock
 * screen is kept with the theme.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenConditionsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @After
    public void deleteVideo() {
        new File(ThemeDataUtil.getOriginCurrentSettingLookScreVideoPath()).delete();
    }

    /**
     * A video lock theme downloaded earlier, muted.
     */
    private static ThemeData videoLockTheme() throws IOException {
        File video = new File(ThemeDataUtil.getOriginCurrentSettingLookScreVideoPath());
        video.getParentFile().mkdirs();
        video.createNewFile();
        ThemeData theme = new ThemeData();
        theme.setType(ThemeData.TYPE_VIDEO);
        theme.setCurrentLooscreen(true);
        theme.setVideoDownloadSuccess(true);
        theme.setMute(true);
        ThemeDataUtil.put(theme);
        return theme;
    }

    @Test
    public void theLockSwitchDecidesAndTheVideosVoiceIsSaved() throws IOException {
        AppDriver driver = new AppDriver();
        videoLockTheme();

        SettingDataUtil.setLockSwitch(false);
        turnScreenOffAndOn(driver, true);
        assertFalse(lockScreenComes(driver));

        SettingDataUtil.setLockSwitch(true);
        turnScreenOffAndOn(driver, true);
        assertTrue(lockScreenComes(driver));
        assertTrue(driver.tap("声音"));
        assertFalse(ThemeDataUtil.getCurrentSettingLockScreen().isMute());
    }

    /**
     * The ad SDK's lock screen (on once the host asks for it and its server lets it) comes at most
     * once per show interval, and not when the user turned the lock screen off.
     */
}
