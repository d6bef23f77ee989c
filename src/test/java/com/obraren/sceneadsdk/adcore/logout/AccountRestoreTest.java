package com.obraren.sceneadsdk.adcore.logout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

/**
 * The server reports the account as cancelled (account/checkStatus).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRestoreTest {

    private static final String RESTORE = "commerce_common_service/api/account/restoreAccount";

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void cancelledAccountIsHintedAndRestoringReturnsToTheAppOnceTheServerTakesIt() throws IOException {
        AppDriver.server().setResponse("commerce_common_service/api/account/checkStatus", "{\"data\":{\"status\":true}}");
        AppDriver.server().setResponse(RESTORE, null);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver driver = AppDriver.launchAndAgree();

        assertTrue(driver.runUntil(() -> driver.top() instanceof LogoutHintActivity, Duration.ofSeconds(20)));
        assertTrue(AppDriver.texts(driver.top().getWindow().getDecorView()).contains("账号已注销"));
        assertTrue(SceneAdSdk.checkUserLogoutOffline());

        // The new-user guide dialog of the main page below stays open, so the button is pressed directly.
        // The server refuses at first: the hint stays.
        driver.top().findViewById(R.id.notice_btn_secondary).performClick();
        assertTrue(driver.runUntil(() -> AppDriver.toasted("账号恢复失败，请稍后重试"), Duration.ofSeconds(5)));
        assertTrue(driver.top() instanceof LogoutHintActivity);
        assertTrue(SceneAdSdk.checkUserLogoutOffline());

        // Then it takes the restore.
        AppDriver.server().reset();
        driver.top().findViewById(R.id.notice_btn_secondary).performClick();
        assertTrue(driver.runUntil(() -> AppDriver.server().getRequested().stream()
                .filter(RESTORE::equals).count() == 2, Duration.ofSeconds(5)));
        driver.run(Duration.ofSeconds(1));
        assertTrue(driver.top() instanceof MainActivity);
        assertFalse(SceneAdSdk.checkUserLogoutOffline());
    }
}
