package com.quavafen.colorfulcamera.module.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bytedance.pangolin.empower.EPManager;
import com.obraren.sceneadsdk.csjgame.AdConfigBean;
import com.obraren.sceneadsdk.csjgame.CSJGameSDK;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.calculate.utils.CalculateBgUtils;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;
import com.quavafen.colorfulcamera.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * The calculate tab: unlocked for the day of the last unlock, then the calculate mini game.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculateTabTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void unlockedTodayOpensTheCalculateMiniGameWithItsAd() {
        // What the unlock reward records.
        SpUtil.INSTANCE.recordUnlockCalculateTime(System.currentTimeMillis());
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        View start = MainTabs.open(driver, "测算").requireView().findViewById(R.id.calculate_ll_start);

        start.performClick();
        driver.runUntil(() -> CSJGameSDK.getCurrentAdConfig() != null, Duration.ofSeconds(5));

        assertTrue(EPManager.getOpenedSchema().contains("activity_id%3D100462"));
        AdConfigBean ad = CSJGameSDK.getCurrentAdConfig();
        assertEquals("2208", ad.getPositionId());
        assertEquals("945000002", ad.getRealAdId());
        // The host's login screen closes once the backend answers, which may come after the ad config.
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(10)));
    }

    @Test
    public void anUnlockHoldsForItsDayOnly() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        SpUtil.INSTANCE.recordUnlockCalculateTime(midnight.getTimeInMillis() - 1);
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        View page = MainTabs.open(driver, "测算").requireView();

        assertTrue(texts(driver).contains("立即解锁"));
        assertSame(CalculateBgUtils.getLockBgBitmap(AppDriver.app()), background(page));

        SpUtil.INSTANCE.recordUnlockCalculateTime(midnight.getTimeInMillis());
        driver.leaveAndReturn(Duration.ofSeconds(1));

        assertTrue(texts(driver).contains("开始测试"));
        assertTrue(page.findViewById(R.id.calculate_ll_start).isSelected());
        assertSame(CalculateBgUtils.getUnlockBgBitmap(AppDriver.app()), background(page));
    }

    private static List<String> texts(AppDriver driver) {
        return AppDriver.texts(driver.top().getWindow().getDecorView());
    }

    private static Object background(View page) {
        return ((BitmapDrawable) page.findViewById(R.id.cl_calculate_bg).getBackground()).getBitmap();
    }
}
