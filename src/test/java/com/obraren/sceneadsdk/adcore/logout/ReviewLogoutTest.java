package com.obraren.sceneadsdk.adcore.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.launch.dialog.ProtocolDialog;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.module.main.view.MainTabView;
import com.quavafen.colorfulcamera.module.mine.MineFragment;
import com.quavafen.colorfulcamera.module.setting.SettingActivity;
import com.quavafen.colorfulcamera.start.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/**
 * In review mode the settings page offers the account logout, through the SDK's logout page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewLogoutTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void settingsLogoutAppliesOnceThenSaysItIsPending() {
        AppDriver.server().setResponse("tool-appbase-service/api/common/newReviewFakeTabStatus", "{\"data\":true}");
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.runUntil(() -> AppDriver.dialog() instanceof ProtocolDialog, Duration.ofSeconds(10));
        driver.tap("同意");
        assertTrue(driver.runUntil(() -> driver.top() instanceof MainActivity
                && ((MainActivity) driver.top()).getMFragmentList().size() > 1, Duration.ofSeconds(20)));
        MainActivity main = (MainActivity) driver.top();
        int mine = 0;
        while (!(main.getMFragmentList().get(mine) instanceof MineFragment)) {
            mine++;
        }
        ((MainTabView) main.findViewById(R.id.tab_view)).getTabAt(mine).select();
        driver.run(Duration.ofMillis(300));
        main.findViewById(R.id.mine_layout_setting).performClick();
        assertTrue(driver.runUntil(() -> driver.top() instanceof SettingActivity, Duration.ofSeconds(2)));

        assertTrue(driver.tap("注销账号"));
        assertTrue(driver.top() instanceof LogoutActivity);
        assertTrue(driver.tap("确认注销"));
        assertTrue(driver.runUntil(() -> driver.top() instanceof SettingActivity, Duration.ofSeconds(5)));
        assertEquals(1, AppDriver.server().getPosted("commerce_common_service/api/account/logout").size());

        assertTrue(driver.tap("注销账号"));
        assertTrue(driver.top() instanceof SettingActivity);
        assertEquals("您已申请账号注销，请等待平台处理",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, AppDriver.server().getPosted("commerce_common_service/api/account/logout").size());
    }
}
