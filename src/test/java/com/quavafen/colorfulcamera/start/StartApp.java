package com.quavafen.colorfulcamera.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bytedance.pangolin.empower.EPManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The README's start command (not a test): runs the app from its manifest with the backend
 * stand-in, prints each screen it reaches and saves a screenshot of it under target/start/. Where
 * the app waits for the user it stops and says so, unless -Dtap names the visible buttons to tap,
 * in order and comma-separated (a dialog's from any of them, a screen's the next one in order).
 * Robolectric answers a runtime permission request at once, refusing what is not granted: 允许 in
 * -Dtap grants the storage and camera permissions before the start. -Dreview=true has the backend
 * stand-in report review mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void start() throws IOException {
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("tap", "").split(",")));
        taps.removeIf(String::isEmpty);
        AppDriver driver = new AppDriver();
        if (taps.remove("允许")) {
            Shadows.shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            System.out.println("[start] storage and camera permissions granted");
        }
        if (Boolean.getBoolean("review")) {
            AppDriver.server().setResponse("tool-appbase-service/api/common/newReviewFakeTabStatus", "{\"data\":true}");
            System.out.println("[start] the backend stand-in reports review mode");
        }
        driver.launch();
        int outside = 0;
        String schema = null;
        String last = null;
        int shots = 0;
        int unchanged = 0;
        while (unchanged < 5) {
            driver.run(Duration.ofSeconds(1));
            for (; outside < driver.systemScreens().size(); outside++) {
                System.out.println("[start] opens outside the app: " + driver.systemScreens().get(outside).toUri(0));
            }
            if (EPManager.getOpenedSchema() != null && !EPManager.getOpenedSchema().equals(schema)) {
                schema = EPManager.getOpenedSchema();
                System.out.println("[start] the mini-game host opens " + schema);
            }
            Activity top = driver.top();
            if (top == null) {
                System.out.println("[start] the app has closed");
                return;
            }
            Dialog dialog = AppDriver.dialog();
            ShadowActivity.PermissionsRequest permissions = driver.pendingPermissions();
            View root = top.getWindow().getDecorView();
            View dialogRoot = dialog != null ? dialog.getWindow().getDecorView() : null;
            String screen = top.getClass().getSimpleName() + " " + driver.fragments() + " " + AppDriver.texts(root)
                    + (dialog != null ? " + dialog " + AppDriver.texts(dialogRoot) : "");
            if (screen.equals(last)) {
                unchanged++;
            } else {
                unchanged = 0;
                last = screen;
                System.out.println("[start] screen: " + top.getClass().getName()
                        + (driver.fragments().isEmpty() ? "" : ", fragments " + driver.fragments())
                        + (dialog != null ? ", dialog " + dialog.getClass().getSimpleName() : ""));
                System.out.println("[start]   texts: " + AppDriver.texts(root));
                String name = "target/start/" + String.format("%02d", ++shots) + "-" + top.getClass().getSimpleName();
                AppDriver.screenshot(root, new File(name + ".png"));
                System.out.println("[start]   screenshot: " + name + ".png");
                if (dialog != null) {
                    System.out.println("[start]   dialog texts: " + AppDriver.texts(dialogRoot));
                    AppDriver.screenshot(dialogRoot, new File(name + "-dialog.png"));
                    System.out.println("[start]   dialog screenshot: " + name + "-dialog.png");
                }
            }
            if (permissions != null) {
                System.out.println("[start] asks for " + Arrays.toString(permissions.requestedPermissions));
                if (taps.remove("允许")) {
                    driver.answerPermissions(true);
                } else if (taps.remove("拒绝")) {
                    driver.answerPermissions(false);
                } else {
                    System.out.println("[start] waits for the user to allow or deny (-Dtap=允许 or 拒绝)");
                    return;
                }
                unchanged = 0;
            } else if (dialog != null) {
                String tapped = null;
                for (String text : taps) {
                    if (driver.tap(text)) {
                        tapped = text;
                        break;
                    }
                }
                if (tapped == null && unchanged == 0 && !taps.isEmpty()) {
                    // The dialog is still changing (a countdown before its close button): wait.
                    continue;
                }
                if (tapped == null) {
                    System.out.println("[start] waits for the user at this dialog; tap a button with -Dtap=<its text>");
                    return;
                }
                taps.remove(tapped);
                System.out.println("[start] tapped " + tapped);
                unchanged = 0;
            } else if (!taps.isEmpty() && driver.tap(taps.get(0))) {
                System.out.println("[start] tapped " + taps.remove(0));
                unchanged = 0;
            }
        }
        System.out.println("[start] settled on " + driver.top().getClass().getName());
    }
}
