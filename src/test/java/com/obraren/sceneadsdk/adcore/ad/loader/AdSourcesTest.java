package com.obraren.sceneadsdk.adcore.ad.loader;

import static com.obraren.sceneadsdk.adcore.ad.loader.AdPositions.item;
import static com.obraren.sceneadsdk.adcore.ad.loader.AdPositions.layers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video.RewardVideoAdActivity;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.sceneadsdk.tuia2core.core.TuiaActivity;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The ad sources other than CSJ, each reached through a position of the app that the server
 * config points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSourcesTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @After
    public void resetServer() throws IOException {
        AppDriver.server().reset();
        AdPositions.clearPool("20002");
    }

    private static String splashText(AppDriver driver) {
        return AppDriver.texts(driver.top().getWindow().getDecorView()).toString();
    }

    @Test
    public void tuiaExitAdOpensTheTuiaPageWhoseCloseLetsTheAppLeave() {
        AdPositions.serve("2192", layers(item("tuia2", 1, "3001", 1, 0)));
        List<TuiaActivity> opened = AppDriver.recordCreated(TuiaActivity.class);
        AppDriver driver = AdPositions.launchToMain();
        Activity main = driver.top();

        driver.pressBack();

        assertTrue(driver.runUntil(main::isFinishing, Duration.ofSeconds(10)));
        Intent tuia = opened.get(0).getIntent();
        assertEquals("3001", tuia.getStringExtra(TuiaActivity.KEY_SLOT_ID));
        assertEquals(2192, tuia.getIntExtra(TuiaActivity.KEY_POSITION_ID, 0));
    }

    @Test
    public void tuiaFoxStreamerBannerFillsTheSplash() {
        AdPositions.serve("20002", layers(item("TuiaFox", 1, "4001", 1, 0)));
        AppDriver driver = AppDriver.launchAndAgree();

        assertTrue(driver.runUntil(() -> splashText(driver).contains("Placeholder banner for slot 4001"), Duration.ofSeconds(10)));
    }

    @Test
    public void gdtBannerFillsTheSplash() {
        AdPositions.serve("20002", layers(item("GDT", 10, "5001", 1, 0)));
        AppDriver driver = AppDriver.launchAndAgree();

        assertTrue(driver.runUntil(() -> splashText(driver).contains("Placeholder banner for position 5001"), Duration.ofSeconds(10)));
    }

    @Test
    public void zhikeRewardVideoPlaysReportsItsClickAndItsRewardUnlocks() {
        AdPositions.serve("2191", layers(item("zhike", 5, "88001", 1, 0)));
        AppDriver driver = AdPositions.launchToMain();
        TextView start = AdPositions.openCalculateTab(driver);
        driver.tap("立即解锁");

        assertTrue(driver.runUntil(() -> driver.top() instanceof RewardVideoAdActivity, Duration.ofSeconds(10)));

        assertTrue(driver.runUntil(() -> driver.tap("炫彩自营"), Duration.ofSeconds(3)));
        assertTrue(driver.runUntil(() -> AppDriver.server().getRequested().contains("commerce_adp_service/api/ad/zhike/click"),
                Duration.ofSeconds(5)));
        String video = AppDriver.server().getAddress() + "static/zhike_ad.mp4";
        File cached = new File(AppDriver.app().getCacheDir(), "video_cache/" + EncodeUtils.getMD5(video) + ".mp4");
        assertTrue(driver.runUntil(cached::isFile, Duration.ofSeconds(5)));

        assertTrue(driver.runUntil(() -> driver.tap("关闭"), Duration.ofSeconds(10)));
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(5)));
        assertEquals("开始测试", start.getText().toString());
    }
}
