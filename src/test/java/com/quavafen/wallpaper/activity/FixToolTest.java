package com.quavafen.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.activity.PermissionGuideActivity;
import com.quavafen.wallpaper.autopermission.utils.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

/**
 * The permission fixer, which comes up after the lock screen was set: the permissions of this phone
 * in their groups, each opened in its settings screen and confirmed on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FixToolTest {

    private static final String AUTO_START = "保持来电秀正常启动";

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    /**
     * The fixer comes up when the lock screen was set and its permissions are not all on.
     */
    public static FixToolActivity openFixTool(AppDriver driver) {
        LockScreenTest.setFirstThemeAsLockScreen(driver);
        assertTrue(driver.runUntil(() -> driver.top() instanceof FixToolActivity, Duration.ofSeconds(2)));
        return (FixToolActivity) driver.top();
    }

    /**
     * The list row showing the given permission.
     */
    static View row(FixToolActivity fixTool, String title) {
        ViewGroup list = fixTool.findViewById(R.id.expand_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_title);
            if (name != null && title.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + AppDriver.texts(list));
    }

    @Test
    public void aPermissionOpenedInItsSettingsIsConfirmedOnReturn() {
        AppDriver driver = new AppDriver();
        FixToolActivity fixTool = openFixTool(driver);
        // the server's permission config for this phone adds the lock-screen display to its maker's list
        assertTrue(AppDriver.texts(fixTool.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "未开启", "展示来电视频", AUTO_START, "读取来电通知", "锁屏展示来电秀", "已开启", "修改手机来电铃声")));

        row(fixTool, AUTO_START).findViewById(R.id.tv_open).performClick();
        // the guide is started last, over the settings screen
        Intent guide = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(AppDriver.app()).peekNextStartedActivity().getAction());
        AppDriver.app().startActivity(guide);
        driver.run(Duration.ofMillis(500));
        assertTrue(driver.top() instanceof PermissionGuideActivity);

        driver.tap("我知道了");
        assertTrue(driver.runUntil(() -> AppDriver.dialog() != null, Duration.ofSeconds(2)));
        driver.tap("已经开启");

        assertTrue(PreferencesUtils.getInstance(fixTool).getBoolean("cm_permission_auto_start", false));
        assertEquals(View.VISIBLE, row(fixTool, AUTO_START).findViewById(R.id.iv_ok).getVisibility());
    }
}
