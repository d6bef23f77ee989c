package com.quavafen.wallpaper.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.ThemeDataUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.Arrays;

/**
 * A call while the app is not the default dialer: the call-show theme covers the phone's own call
 * screen, and its buttons answer or reject the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakePhone.Telecom.class)
public class IncomingCallOverlayTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        FakePhone.reset();
    }

    @Test
    public void aRingingCallShowsTheThemeAndItsButtonsAnswerOrReject() throws IOException {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        CallThemes.setForEveryone("11");
        FakePhone.addContact("1", "张三", "138 0013 8000");

        FakePhone.ringFrom("13800138000");

        CallView callView = overlay();
        assertNotNull(callView);
        assertEquals("张三", ((TextView) callView.findViewById(R.id.tv_contact_name)).getText().toString());
        assertEquals("13800138000", ((TextView) callView.findViewById(R.id.tv_phone_number)).getText().toString());
        View picture = callView.findViewById(R.id.iv_wallpaper);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(ThemeDataUtil.getCurrentSettingThemeImagePath(), picture.getTag(R.id.glideimageloader_path_id));

        tap(callView.findViewById(R.id.btn_accept));
        assertEquals(Arrays.asList("answer"), FakePhone.commands);
        assertNull(overlay());
        assertTrue(driver.top() instanceof MainActivity);

        FakePhone.hangUp();
        FakePhone.commands.clear();
        FakePhone.ringFrom("13900139000");
        callView = overlay();
        assertEquals("未知来电", ((TextView) callView.findViewById(R.id.tv_contact_name)).getText().toString());

        tap(callView.findViewById(R.id.btn_reject));
        assertEquals(Arrays.asList("end"), FakePhone.commands);
        assertNull(overlay());
    }

    /** The call-show overlay on screen, or null. */
    static CallView overlay() {
        return window(CallView.class);
    }

    /** The view of the type that the app shows over other apps, or null. */
    static <T extends View> T window(Class<T> type) {
        WindowManager windowManager = (WindowManager) AppDriver.app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** A finger down and up on the view. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
