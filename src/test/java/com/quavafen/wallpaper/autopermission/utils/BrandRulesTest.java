package com.quavafen.wallpaper.autopermission.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.wallpaper.autopermission.entity.AutoPermission;
import com.quavafen.wallpaper.autopermission.permissionfix.IConstantCode;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which permissions the fixer asks for on each maker's phones, and how each maker's checker tells
 * whether one is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandRulesTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    private static List<Integer> ids(List<AutoPermission> permissions) {
        List<Integer> ids = new ArrayList<>();
        for (AutoPermission permission : permissions) {
            ids.add(permission.getPermissionId());
        }
        return ids;
    }

    private static void phone(String maker, String model) {
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setBrand(maker);
        ShadowBuild.setModel(model);
    }

    @Test
    public void eachMakerGetsItsOwnPermissionList() {
        phone("Xiaomi", "MI 9");
        assertEquals(Arrays.asList(1, 31, 32, 100), ids(PermissionUtil.generateAutoPermissions()));
        assertEquals(Arrays.asList(1, 31, 32, 100, 3, 2), ids(PermissionUtil.generateAutoPermissionsNoLimit()));

        phone("HUAWEI", "ELE-AL00");
        assertEquals(Arrays.asList(1, 31, 3, 2), ids(PermissionUtil.generateAutoPermissions()));

        phone("OPPO", "OPPO A83t");
        assertEquals(Arrays.asList(1, 31), ids(PermissionUtil.generateAutoPermissions()));
        assertEquals(Arrays.asList(1, 31, 2), ids(PermissionUtil.generateAutoPermissionsNoLimit()));

        phone("vivo", "vivo X6D");
        assertEquals(Arrays.asList(1, 31, 100), ids(PermissionUtil.generateAutoPermissions()));
    }

    /**
     * Auto-start and lock-screen display are not reported by the system: they count as granted
     * once the user confirmed them, on each maker's checker.
     */
    @Test
    public void permissionsTheSystemDoesNotReportFollowTheUsersAnswer() {
        android.content.Context app = AppDriver.app();
        // the checkers start with the fixer's lists, once the server has answered after the app's start
        assertTrue(new AppDriver().runUntil(() -> !PermissionUtil.getAutoPermissionListNoLimit().isEmpty(), Duration.ofSeconds(5)));
        for (String maker : Arrays.asList("HUAWEI", "Xiaomi", "Google")) {
            phone(maker, "any");
            PreferencesUtils.getInstance(app).putBoolean("cm_permission_auto_start", false);
            PreferencesUtils.getInstance(app).putBoolean("screen_lock_display", false);
            assertEquals(maker, IConstantCode.PERMISSION_STATU_DISGRANT, PermissionHelper.checkPermissionByType(app, 32, 2));

            PreferencesUtils.getInstance(app).putBoolean("cm_permission_auto_start", true);
            PreferencesUtils.getInstance(app).putBoolean("screen_lock_display", true);
            assertEquals(maker, IConstantCode.PERMISSION_STATU_GRANT, PermissionHelper.checkPermissionByType(app, 3, 2));
            assertEquals(maker, IConstantCode.PERMISSION_STATU_GRANT, PermissionHelper.checkPermissionByType(app, 32, 2));
        }
    }
}
