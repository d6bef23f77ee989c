package com.quavafen.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavafen.colorfulcamera.launch.CameraLaunchService;
import com.quavafen.colorfulcamera.module.launch.dialog.ProtocolDialog;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A first launch reports the activity channel twice: the prejudged one before the privacy dialog,
 * the attributed one once the device is activated; a later launch reports it once.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityChannelUploadTest {

    private static final String UPLOAD = "tool-common-service/api/activityChannel/uploadActivity";

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void firstLaunchUploadsThePrejudgedThenTheAttributedChannel() {
        AppDriver.server().setResponse("scenead_core_service/api/device/activate",
                "{\"data\":{\"activityChannel\":\"store-7\",\"isNatureChannel\":false}}");
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.runUntil(() -> AppDriver.dialog() instanceof ProtocolDialog, Duration.ofSeconds(10));
        assertTrue(driver.runUntil(() -> AppDriver.server().getPosted(UPLOAD).size() == 1, Duration.ofSeconds(5)));

        driver.tap("同意");
        assertTrue(driver.runUntil(() -> AppDriver.server().getPosted(UPLOAD).size() == 2, Duration.ofSeconds(20)));

        List<JSONObject> uploads = AppDriver.server().getPosted(UPLOAD).stream()
                .map(body -> JSON.parseObject(new String(Base64.decode(JSON.parseObject(body).getString("code"),
                        Base64.DEFAULT), StandardCharsets.UTF_8)))
                .collect(Collectors.toList());
        assertEquals("organic", uploads.get(0).getString("activityChannel"));
        assertEquals(0, uploads.get(0).getIntValue("type"));
        assertEquals("store-7", uploads.get(1).getString("activityChannel"));
        assertEquals(1, uploads.get(1).getIntValue("type"));
        List<String> steps = SensorsDataAPI.getTrackedEvents().stream()
                .map(event -> event.second.optString("launch_process")).collect(Collectors.toList());
        assertTrue(steps.indexOf("上传预归因渠道") < steps.indexOf("上传归因渠道"));
        assertTrue(steps.indexOf("上传预归因渠道") >= 0);

        // A later launch: the process starts again with the attributed channel stored, and uploads it once.
        LaunchHandler.onCreate(AppDriver.app(), new CameraLaunchService());
        driver.run(Duration.ofSeconds(3));
        assertEquals(3, AppDriver.server().getPosted(UPLOAD).size());
    }
}
