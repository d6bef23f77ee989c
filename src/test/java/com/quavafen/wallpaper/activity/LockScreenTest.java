package com.quavafen.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.fragment.ThemeListFragment;
import com.quavafen.wallpaper.media.BaseVideoPlayer;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.LockScreenUtil;
import com.quavafen.wallpaper.utils.ThemeDataUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/**
 * A theme set as the lock screen from its detail screen shows when the screen comes on, with the
 * time and date over it, until the user slides it away.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    /**
     * The lock screen helper lives in a static, made by the app's start with its application, as
     * in a process: each test starts as a new process.
     */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(LockScreenUtil.class, "sIns", null);
    }

    /**
     * The theme at that place of the home tab's first category, on its detail screen.
     */
    private static ThemeDetailsActivity openTheme(AppDriver driver, int position) {
        MainActivity main = MainTabs.launchToMain(driver);
        Fragment home = main.getMFragmentList().get(0);
        ThemeListFragment[] list = new ThemeListFragment[1];
        assertTrue(driver.runUntil(() -> {
            for (Fragment child : home.getChildFragmentManager().getFragments()) {
                if (child instanceof ThemeListFragment && ((ThemeListFragment) child).recyclerView != null
                        && ((ThemeListFragment) child).recyclerView.getChildCount() > 0) {
                    list[0] = (ThemeListFragment) child;
                }
            }
            return list[0] != null;
        }, Duration.ofSeconds(10)));
        list[0].recyclerView.getChildAt(position).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof ThemeDetailsActivity, Duration.ofSeconds(5)));
        return (ThemeDetailsActivity) driver.top();
    }

    /**
     * The screen goes off and on; with presentAfter the user then unlocks the phone's own lock.
     */
    static void turnScreenOffAndOn(AppDriver driver, boolean presentAfter) {
        AppDriver.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppDriver.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        if (presentAfter) {
            AppDriver.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        }
        driver.run(Duration.ofMillis(500));
    }

    static boolean lockScreenComes(AppDriver driver) {
        return driver.runUntil(() -> driver.top() instanceof LockScreenActivity, Duration.ofSeconds(2));
    }

    static void slideRight(AppDriver driver, View view) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, 10 + view.getWidth() * 0.08f * i, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 176, MotionEvent.ACTION_UP, 10 + view.getWidth() * 0.8f, y, 0));
        driver.run(Duration.ofSeconds(2));
    }

    /**
     * Sets the first theme of the home tab as the lock screen from its detail screen and closes the
     * success dialog.
     */
    static ThemeDetailsActivity setFirstThemeAsLockScreen(AppDriver driver) {
        return setAsLockScreen(driver, 0);
    }

    private static ThemeDetailsActivity setAsLockScreen(AppDriver driver, int position) {
        ThemeDetailsActivity details = openTheme(driver, position);
        assertTrue(driver.tap("设为锁屏"));
        assertTrue(driver.runUntil(() -> AppDriver.dialog() != null
                && AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("设置成功"), Duration.ofSeconds(10)));
        driver.tap("关闭");
        return details;
    }

    @Test
    public void aThemeSetAsLockScreenShowsWhenTheScreenComesOn() {
        AppDriver driver = new AppDriver();
        setFirstThemeAsLockScreen(driver);
        assertTrue(ThemeDataUtil.getCurrentSettingLockScreen().isImageDownloadSuccess());
        // the lock screen's permissions are not all on: the fixer comes up
        assertTrue(driver.runUntil(() -> driver.top() instanceof FixToolActivity, Duration.ofSeconds(2)));
        Activity fixTool = driver.top();

        turnScreenOffAndOn(driver, true);
        assertTrue(lockScreenComes(driver));
        LockScreenActivity lock = (LockScreenActivity) driver.top();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.iv_wallpaper).getVisibility());
        assertTrue(((TextView) lock.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(((TextView) lock.findViewById(R.id.tv_date)).getText().toString().matches("\\d\\d/\\d\\d 星期.*"));

        slideRight(driver, lock.findViewById(R.id.container));
        assertTrue(lock.isFinishing());
        assertTrue(driver.top() == fixTool);
    }

    @Test
    public void aVideoThemeSetAsLockScreenPlaysWhenTheScreenComesOn() {
        AppDriver driver = new AppDriver();
        // The first category's second theme is a video.
        setAsLockScreen(driver, 1);
        ThemeData theme = ThemeDataUtil.getCurrentSettingLockScreen();
        assertTrue(theme.isVideo());
        assertTrue(theme.isVideoDownloadSuccess());
        assertTrue(new File(ThemeDataUtil.getOriginCurrentSettingLookScreVideoPath()).length() > 0);

        turnScreenOffAndOn(driver, true);
        assertTrue(lockScreenComes(driver));
        LockScreenActivity lock = (LockScreenActivity) driver.top();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.surface_view).getVisibility());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.iv_voice).getVisibility());
        BaseVideoPlayer player = ReflectionHelpers.getField(lock.findViewById(R.id.lock_screen_video_view), "mVideoPlayer");
        assertTrue(driver.runUntil(player::isPlaying, Duration.ofSeconds(2)));
        assertEquals(ThemeDataUtil.getOriginCurrentSettingLookScreVideoPath(), player.videoSource);
    }
}
