package com.quavafen.wallpaper.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.CallEndedActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The card after an answered call: who and how long, call back, text, close, and the ad of
 * position 191.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakePhone.Telecom.class, instrumentedPackages = "com.quavafen.wallpaper.call")
public class AfterCallCardTest {

    private static final String AD_CONFIG = "commerce_adp_service/api/ad/config/ruleList";

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        FakePhone.reset();
    }

    @Test
    public void anAnsweredCallEndsOnTheCardWhichCallsBackTextsAndCloses() throws IOException {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        CallThemes.setForEveryone("51");
        FakePhone.ringFrom("13800138000");
        IncomingCallOverlayTest.tap(IncomingCallOverlayTest.overlay().findViewById(R.id.btn_accept));
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);

        FakePhone.hangUp();
        driver.runUntil(() -> driver.top() instanceof CallEndedActivity, Duration.ofSeconds(5));

        List<String> texts = AppDriver.texts(driver.top().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("13800138000"));
        assertTrue(texts.contains("通话 01:30"));
        // The card shows the feed ad its position 191 is configured with.
        assertTrue(driver.runUntil(() -> AppDriver.texts(driver.top().getWindow().getDecorView()).toString()
                .contains("945100191"), Duration.ofSeconds(5)));
        assertTrue(AppDriver.server().getPosted(AD_CONFIG).stream().anyMatch(body -> body.contains("\"191\"")));

        driver.top().findViewById(R.id.btn_sms).performClick();
        Intent sms = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800138000", sms.getDataString());
        driver.top().findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());

        driver.tap("关闭");
        assertTrue(driver.top() instanceof MainActivity);
    }

    @Test
    public void aRejectedCallLeavesNoCardAndAnHourLongOneShowsItsHours() throws IOException {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        CallThemes.setForEveryone("52");
        FakePhone.ringFrom("13800138000");
        IncomingCallOverlayTest.tap(IncomingCallOverlayTest.overlay().findViewById(R.id.btn_reject));
        driver.run(Duration.ofSeconds(1));
        assertTrue(driver.top() instanceof MainActivity);

        FakePhone.ringFrom("13800138000");
        IncomingCallOverlayTest.tap(IncomingCallOverlayTest.overlay().findViewById(R.id.btn_accept));
        ShadowLooper.idleMainLooper(3605, TimeUnit.SECONDS);
        FakePhone.hangUp();
        driver.runUntil(() -> driver.top() instanceof CallEndedActivity, Duration.ofSeconds(5));

        assertTrue(AppDriver.texts(driver.top().getWindow().getDecorView()).contains("通话 01:00:05"));
    }

    @Test
    public void anOutgoingCallAfterAMissedOneLeavesNoCard() throws IOException {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        CallThemes.setForEveryone("53");
        FakePhone.ringFrom("13900139000");
        FakePhone.hangUp();
        driver.run(Duration.ofSeconds(1));

        FakePhone.dial("13700137000");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        FakePhone.hangUp();
        driver.run(Duration.ofSeconds(1));
        assertTrue(driver.top() instanceof MainActivity);
    }
}
