package com.quavafen.wallpaper.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.telecom.Call;
import android.view.View;

import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.CallActivity;
import com.quavafen.wallpaper.utils.ThemeDataUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

/**
 * Which theme a call shows, and where: a contact's own theme over the one for everyone; the
 * overlay when the app is not the default dialer, its own call screen when it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakePhone.Telecom.class)
public class CallShowRulesTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        FakePhone.reset();
    }

    @Test
    public void aContactsOwnThemeWinsOverTheOneForEveryone() throws IOException {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        CallThemes.setForEveryone("31");
        CallThemes.setForNumber("32", "13600136000");

        FakePhone.ringFrom("136 0013 6000");
        assertEquals(ThemeDataUtil.getContactThemeImagePath("32"), shownPicture(IncomingCallOverlayTest.overlay()));
        FakePhone.hangUp();

        FakePhone.ringFrom("13500135000");
        assertEquals(ThemeDataUtil.getCurrentSettingThemeImagePath(), shownPicture(IncomingCallOverlayTest.overlay()));
    }

    @Test
    public void theDefaultDialerShowsTheThemeOnItsOwnCallScreenAndNoOverlay() throws IOException {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        CallThemes.setForEveryone("41");
        CallThemes.setForNumber("42", "13400134000");
        FakePhone.becomeDefaultDialer();

        FakePhone.addCall("13400134000", Call.STATE_RINGING);
        driver.runUntil(() -> driver.fragments().contains("InCallFragment"), Duration.ofSeconds(5));

        assertTrue(driver.top() instanceof CallActivity);
        assertNull(IncomingCallOverlayTest.overlay());
        CallView callView = driver.top().findViewById(R.id.call_view);
        assertEquals(View.VISIBLE, callView.getVisibility());
        assertEquals(ThemeDataUtil.getContactThemeImagePath("42"), shownPicture(callView));

        IncomingCallOverlayTest.tap(callView.findViewById(R.id.btn_reject));
        driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(5));
        assertEquals("disconnect", FakePhone.commands.get(0));
    }

    @Test
    public void withNoThemeSetTheNumberShowsAlone() {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);

        FakePhone.ringFrom("13300133000");
        assertNull(IncomingCallOverlayTest.overlay());

        FakePhone.hangUp();
        FakePhone.becomeDefaultDialer();
        FakePhone.addCall("13300133000", Call.STATE_RINGING);
        driver.runUntil(() -> driver.fragments().contains("InCallFragment"), Duration.ofSeconds(5));
        assertEquals(View.GONE, driver.top().findViewById(R.id.call_view).getVisibility());
        assertTrue(AppDriver.texts(driver.top().getWindow().getDecorView()).contains("13300133000"));
    }

    private static Object shownPicture(CallView callView) {
        View picture = callView.findViewById(R.id.iv_wallpaper);
        assertEquals(View.VISIBLE, picture.getVisibility());
        return picture.getTag(R.id.glideimageloader_path_id);
    }
}
