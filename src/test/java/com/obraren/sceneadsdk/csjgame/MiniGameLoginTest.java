package com.obraren.sceneadsdk.csjgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bytedance.pangolin.empower.EPManager;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.calculate.CalculateFragment;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.module.main.view.MainTabView;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * Opening the calculate mini game: the host asks the app to log the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniGameLoginTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void openingTheGameLogsTheUserInAndKeepsItsAdConfig() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The calculate tab was unlocked today (a reward ad watched earlier).
        SpUtil.INSTANCE.recordUnlockCalculateTime(System.currentTimeMillis());
        List<CSJGameLoginActivity> logins = AppDriver.recordCreated(CSJGameLoginActivity.class);
        AppDriver driver = AppDriver.launchAndAgree();
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity
                && ((MainActivity) driver.top()).getMFragmentList().size() > 1, Duration.ofSeconds(20)));
        MainActivity main = (MainActivity) driver.top();
        int calculate = 0;
        while (!(main.getMFragmentList().get(calculate) instanceof CalculateFragment)) {
            calculate++;
        }
        ((MainTabView) main.findViewById(R.id.tab_view)).getTabAt(calculate).select();
        driver.run(Duration.ofMillis(300));
        main.findViewById(R.id.calculate_ll_start).performClick();

        // The login screen may open and close within one step, once the backend answers.
        assertTrue(driver.runUntil(() -> "local-token".equals(CSJGameSDK.getAccessToken()), Duration.ofSeconds(10)));
        assertFalse(logins.isEmpty());
        assertTrue(AppDriver.server().getRequested().contains("commerce_open_service/api/csj/game/login"));
        assertEquals("YOUR_APP_ID", EPManager.getOpenedAppId());
        assertTrue(driver.runUntil(() -> CSJGameSDK.getCurrentAdConfig() != null, Duration.ofSeconds(5)));
        assertEquals("2208", CSJGameSDK.getCurrentAdConfig().getPositionId());
        assertEquals("945000002", CSJGameSDK.getCurrentAdConfig().getRealAdId());
    }
}
