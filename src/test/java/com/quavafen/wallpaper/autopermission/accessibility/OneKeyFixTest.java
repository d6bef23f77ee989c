package com.quavafen.wallpaper.autopermission.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.provider.Settings;

import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.wallpaper.activity.FixToolTest;
import com.quavafen.wallpaper.autopermission.activity.PermissionGuideActivity;
import com.quavafen.wallpaper.autopermission.activity.PermissionListActivity;
import com.quavafen.wallpaper.utils.SpUtil;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

/**
 * The one-key fix: the user is sent to switch the app's accessibility service on, then the service
 * goes through each missing permission's settings screen; what it cannot switch on is left to the
 * user, one screen at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OneKeyFixTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void theServiceGoesThroughEachMissingPermissionThenTheUserDoesTheRest() {
        AppDriver driver = new AppDriver();
        FixToolTest.openFixTool(driver);

        driver.tap("一键修复");
        assertTrue(driver.runUntil(() -> driver.top() instanceof PermissionGuideActivity, Duration.ofSeconds(3)));
        driver.tap("我知道了");
        assertTrue(driver.top() instanceof PermissionListActivity);
        assertTrue(driver.fragments().contains("PermissionProcessFragment"));

        // the user switches the service on in the accessibility settings
        Settings.Secure.putInt(AppDriver.app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(AppDriver.app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                AppDriver.app().getPackageName() + "/" + AccessibilitySetting.sAccessibilityServiceName);
        PermissionAccessibilityService service = Robolectric.setupService(PermissionAccessibilityService.class);
        service.onServiceConnected();

        // four permissions are missing on this phone; no settings screen lets the service tap a switch
        assertTrue(driver.runUntil(() -> SpUtil.getOneKeyFixCount() == 1, Duration.ofSeconds(10)));
        assertEquals(Collections.nCopies(4, AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
        assertTrue(driver.runUntil(() -> driver.top() instanceof PermissionGuideActivity, Duration.ofSeconds(2)));
        driver.tap("我知道了");
        assertTrue(driver.fragments().contains("PermissionListFragment"));

        // the manual fix hears the home key while the user is at it, and no more once they leave
        assertTrue(hearsSystemDialogs());
        driver.pressBack();
        assertFalse(hearsSystemDialogs());
    }

    private static boolean hearsSystemDialogs() {
        return shadowOf(AppDriver.app()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.getIntentFilter().hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
