package com.quavafen.wallpaper.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.CallActivity;
import com.quavafen.wallpaper.activity.CallEndedActivity;
import com.quavafen.wallpaper.widgets.InCallFloatView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/**
 * The call screen when the app is the default dialer: answer, the timer, mute, speaker, the keypad's
 * tones, hold, and the ongoing-call notification whose hang-up ends the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakePhone.Telecom.class)
public class InCallControlsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        FakePhone.reset();
    }

    @Test
    public void theCallScreenAnswersMutesDialsHoldsAndHangsUp() {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        CallService service = FakePhone.becomeDefaultDialer();
        FakePhone.addCall("13700137000", Call.STATE_RINGING);
        driver.runUntil(() -> driver.fragments().contains("InCallFragment"), Duration.ofSeconds(5));
        CallActivity screen = (CallActivity) driver.top();

        driver.tap("接听");
        driver.runUntil(() -> driver.fragments().contains("DialFragment"), Duration.ofSeconds(5));
        assertEquals(Arrays.asList("answer"), FakePhone.commands);
        assertEquals(screen, driver.top());
        driver.run(Duration.ofSeconds(3));
        assertEquals("00:03", text(screen, R.id.inCallTimeTv));

        menu(screen, "静音").performClick();
        assertTrue(service.getCallAudioState().isMuted());
        menu(screen, "免提").performClick();
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());

        menu(screen, "拨号键盘").performClick();
        driver.run(Duration.ofMillis(300));
        View five = screen.findViewById(R.id.key_five);
        five.setPressed(true);
        five.setPressed(false);
        assertEquals("5", text(screen, R.id.edt_input));
        screen.findViewById(R.id.iv_close_keyboard).performClick();
        driver.run(Duration.ofMillis(300));

        menu(screen, "保持").performClick();
        driver.run(Duration.ofSeconds(2));
        menu(screen, "保持").performClick();
        driver.run(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("answer", "dtmf 5", "hold", "unhold"), FakePhone.commands);
        // The clock runs on through hold: not back to zero, one tick a second.
        assertEquals("00:06", text(screen, R.id.inCallTimeTv));

        NotificationManager notifications = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        driver.leaveAndReturn(() -> {
            Notification ongoing = shadowOf(notifications).getNotification(1001);
            assertNotNull(ongoing);
            View view = ongoing.contentView.apply(AppDriver.app(), new FrameLayout(AppDriver.app()));
            assertEquals("13700137000", ((TextView) view.findViewById(R.id.incall_number_tv)).getText().toString());
            // A call being talked on reads as coming in neither in the notification nor in the bubble.
            assertNotEquals("来电中", ((TextView) view.findViewById(R.id.incall_state_tv)).getText().toString());
            TextView bubble = IncomingCallOverlayTest.window(InCallFloatView.class).findViewById(R.id.incall_time_tv);
            assertNotEquals("来电中", bubble.getText().toString());
            view.findViewById(R.id.incall_handup_tv).performClick();
        });

        driver.runUntil(() -> driver.top() instanceof CallEndedActivity, Duration.ofSeconds(5));
        assertEquals(Arrays.asList("answer", "dtmf 5", "hold", "unhold", "disconnect"), FakePhone.commands);
        assertTrue(screen.isDestroyed());
        assertNull(shadowOf(notifications).getNotification(1001));
    }

    @Test
    public void muteWorksOnTheNextCallAfterTheFarSideHangsUpAMutedOne() {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        CallService service = FakePhone.becomeDefaultDialer();
        for (String number : new String[]{"13700137000", "13600136000"}) {
            FakePhone.addCall(number, Call.STATE_RINGING);
            assertTrue(driver.runUntil(() -> driver.fragments().contains("InCallFragment"), Duration.ofSeconds(5)));
            CallActivity screen = (CallActivity) driver.top();
            driver.tap("接听");
            assertTrue(driver.runUntil(() -> driver.fragments().contains("DialFragment"), Duration.ofSeconds(5)));
            menu(screen, "静音").performClick();
            assertTrue(number, service.getCallAudioState().isMuted());
            FakePhone.hangUp();
            assertTrue(driver.runUntil(screen::isDestroyed, Duration.ofSeconds(5)));
            // The phone's next call starts unmuted.
            service.setMuted(false);
        }
    }

    private static String text(CallActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The icon of the in-call menu item with the given name. */
    private static View menu(CallActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.incallMenuRv);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            if (name.contentEquals(((TextView) item.findViewById(R.id.incallNameTv)).getText())) {
                return item.findViewById(R.id.incallIconIv);
            }
        }
        throw new AssertionError("no menu item " + name);
    }
}
