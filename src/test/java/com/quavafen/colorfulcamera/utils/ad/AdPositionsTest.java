package com.quavafen.colorfulcamera.utils.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.pangolin.empower.EPManager;
import com.bytedance.sdk.openadsdk.TTRewardVideoActivity;
import com.obraren.sceneadsdk.adcore.ad.loader.AdPositions;
import com.obraren.sceneadsdk.csjgame.CSJGameSDK;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

/**
 * The ad positions the app's screens show, each through the SDK's chain to the ad-network
 * stand-in, with the callbacks the screens wait for.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPositionsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @After
    public void resetServer() throws IOException {
        AppDriver.server().reset();
        AdPositions.clearPool("20002");
    }

    @Test
    public void calculateUnlockRewardShowsTheTabUnlocked() {
        AppDriver driver = AdPositions.launchToMain();
        TextView start = AdPositions.openCalculateTab(driver);
        assertEquals("立即解锁", start.getText().toString());

        driver.tap("立即解锁");
        assertTrue(driver.runUntil(() -> driver.top() instanceof TTRewardVideoActivity, Duration.ofSeconds(10)));
        assertTrue(AppDriver.texts(driver.top().getWindow().getDecorView()).toString().contains("945000191"));
        assertTrue(driver.runUntil(() -> driver.tap("Close"), Duration.ofSeconds(10)));

        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(5)));
        assertEquals("开始测试", start.getText().toString());
    }

    @Test
    public void interstitialShowsOnTheReturnFromAFeatureAndCloses() {
        AppDriver driver = AdPositions.launchToMain();
        AdPositions.openCalculateTab(driver);
        driver.tap("立即解锁");
        driver.runUntil(() -> driver.tap("Close"), Duration.ofSeconds(15));
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(5)));

        assertTrue(driver.runUntil(() -> AppDriver.dialog() != null
                && AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString().contains("946000188"),
                Duration.ofSeconds(5)));
        assertTrue(driver.runUntil(() -> driver.tap("关闭"), Duration.ofSeconds(5)));
        assertNull(AppDriver.dialog());
        assertEquals(1, AdPositions.configRequests("2188"));
    }

    @Test
    public void aiCameraVideoComesFirstThenTheMiniGameGetsItsAdId() {
        AppDriver driver = AdPositions.launchToMain();
        driver.tap("童颜相机");
        assertTrue(driver.runUntil(() -> driver.top() instanceof TTRewardVideoActivity, Duration.ofSeconds(10)));
        assertTrue(AppDriver.texts(driver.top().getWindow().getDecorView()).toString().contains("945000187"));
        assertNull(EPManager.getOpenedSchema());

        assertTrue(driver.runUntil(() -> driver.tap("Close"), Duration.ofSeconds(10)));
        assertTrue(driver.runUntil(() -> CSJGameSDK.getCurrentAdConfig() != null, Duration.ofSeconds(5)));
        assertTrue(EPManager.getOpenedSchema().contains("timemachine"));
        assertEquals("1977", CSJGameSDK.getCurrentAdConfig().getPositionId());
        assertEquals("945000001", CSJGameSDK.getCurrentAdConfig().getRealAdId());
    }

    @Test
    public void wallpaperListAdSlotFillsWithAFeedAd() {
        AppDriver.server().setResponse(WALLPAPERS, "{\"data\":{\"hasNext\":false,\"data\":["
                + wallpaper(1) + "," + wallpaper(2) + "," + wallpaper(3) + "," + wallpaper(4) + "," + wallpaper(5) + "]}}");
        AppDriver driver = AdPositions.launchToMain();
        RecyclerView list = driver.top().findViewById(R.id.theme_list);
        // Pulled to refresh: an earlier start in this process may have left the list of its day.
        ((SmartRefreshLayout) driver.top().findViewById(R.id.theme_list_smartrefreshlayout)).autoRefresh();
        assertTrue(driver.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6, Duration.ofSeconds(10)));
        list.scrollToPosition(5);

        assertTrue(driver.runUntil(() -> AppDriver.texts(list).toString().contains("945000189"), Duration.ofSeconds(10)));
    }

    private static final String WALLPAPERS = "tool-activity-service/api/wallpaper/listMaterialTemplateByClassifyId";

    private static String wallpaper(int id) {
        return "{\"id\":\"" + id + "\",\"templateName\":\"壁纸" + id + "\",\"type\":2,"
                + "\"coverUrl\":\"{server}static/tab_normal.png\",\"templateSource\":\"{server}static/tab_normal.png\"}";
    }
}
