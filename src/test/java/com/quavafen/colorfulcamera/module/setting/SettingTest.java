package com.quavafen.colorfulcamera.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.obraren.sceneadsdk.adcore.logout.LogoutActivity;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.global.IGlobalURLConsts;
import com.quavafen.colorfulcamera.module.home.ChildShadeDialog;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.wallpaper.service.NewUserWallpaperService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The settings page from the home tab's settings icon.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @After
    public void resetServer() throws IOException {
        AppDriver.server().reset();
    }

    private static AppDriver launchToSettings() {
        AppDriver driver = AppDriver.launchAndAgree();
        driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(20));
        driver.run(Duration.ofSeconds(1));
        if (AppDriver.dialog() instanceof ChildShadeDialog) {
            driver.tap("关闭");
        }
        driver.tap("设置");
        assertTrue(driver.top() instanceof SettingActivity);
        return driver;
    }

    private static boolean wallpaperTracked(String state) {
        return SensorsDataAPI.getTrackedEvents().stream().anyMatch(event -> "SetWallPaper".equals(event.first)
                && event.second.toString().contains(state));
    }

    @Test
    public void eachRowOpensItsPageAndTheWallpaperIsSetFromTheChooser() {
        AppDriver driver = launchToSettings();
        List<String> texts = AppDriver.texts(driver.top().getWindow().getDecorView());
        assertFalse(texts.contains("注销账号"));

        int opened = driver.systemScreens().size();
        driver.tap("意见反馈");
        driver.tap("隐私政策");
        driver.tap("用户协议");
        List<Intent> pages = driver.systemScreens().subList(opened, driver.systemScreens().size());
        assertEquals(3, pages.size());
        String web = AppDriver.server().getAddress();
        assertEquals(web + IGlobalURLConsts.URL_FEEDBACK, pages.get(0).getDataString());
        assertTrue(pages.get(1).getDataString().startsWith(web + "idiom-frontend/agreement/privacy"));
        assertTrue(pages.get(2).getDataString().startsWith(web + "idiom-frontend/agreement/user"));

        // The user backs out of the wallpaper chooser, then comes again and sets the wallpaper.
        driver.tap("设置壁纸");
        Intent chooser = driver.systemScreens().get(opened + 3);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName wallpaper = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(NewUserWallpaperService.class.getName(), wallpaper.getClassName());
        assertTrue(wallpaperTracked("返回app"));
        assertTrue(driver.tap("去开启"));

        shadowOf(AppDriver.app()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        driver.inSystemScreens(intent -> {
            try {
                WallpaperManager.getInstance(AppDriver.app()).setWallpaperComponent(wallpaper);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        driver.tap("设置壁纸");
        assertTrue(wallpaperTracked("设置成功"));
        assertTrue(AppDriver.texts(driver.top().findViewById(R.id.rl_set_wallpaper)).contains("已开启"));
    }

    @Test
    public void inReviewModeTheAccountIsLoggedOutThroughTheSdk() {
        AppDriver.server().setResponse("tool-appbase-service/api/common/newReviewFakeTabStatus", "{\"data\":true}");
        AppDriver driver = launchToSettings();

        driver.tap("注销账号");
        assertTrue(driver.top() instanceof LogoutActivity);
        driver.tap("确认注销");
        assertTrue(driver.runUntil(() -> driver.top() instanceof SettingActivity, Duration.ofSeconds(5)));
        assertEquals(1, AppDriver.server().getPosted("commerce_common_service/api/account/logout").size());
        assertTrue(AppDriver.toasted("注销申请已提交，请等待平台处理"));

        driver.tap("注销账号");
        assertTrue(AppDriver.toasted("您已申请账号注销，请等待平台处理"));
        assertTrue(driver.top() instanceof SettingActivity);
    }
}
