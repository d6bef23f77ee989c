package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.adcore.ad.dynamic_ad_id.DynamicAppIdSp;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * What SceneAdSdk.init starts once the user agreed to the privacy terms: the dynamic ad-source ids
 * and the usage-time heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    private static final String HEARTBEAT = "scenead_shence_service/api/common/uploadShenceData";

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    private static int heartbeats() {
        return AppDriver.server().getPosted(HEARTBEAT).size();
    }

    @Test
    public void initStoresTheDynamicIdsAndSendsTheHeartbeatAfterAMinuteEveryThreeAndOnLeaving() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver driver = AppDriver.launchAndAgree();
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(20)));

        assertTrue(AppDriver.server().getRequested().contains("scenead_core_service/api/adPlugin/config/sdk"));
        assertEquals("{}", DynamicAppIdSp.getInstance(AppDriver.app()).getDynamicJson());

        assertEquals(0, heartbeats());
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertTrue(driver.runUntil(() -> heartbeats() == 1, Duration.ofSeconds(30)));
        JSONObject body = JSON.parseObject(AppDriver.server().getPosted(HEARTBEAT).get(0));
        assertEquals("activity_usage_time", body.getString("eventName"));
        assertEquals(1, body.getJSONObject("params").getIntValue("key_create_activity_times_today"));

        ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
        driver.run(Duration.ofSeconds(1));
        assertEquals(1, heartbeats());
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        assertTrue(driver.runUntil(() -> heartbeats() == 2, Duration.ofSeconds(30)));

        driver.leaveAndReturn(Duration.ofSeconds(1));
        assertTrue(driver.runUntil(() -> heartbeats() == 3, Duration.ofSeconds(30)));
    }
}
