package com.quavafen.colorfulcamera.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.debugtools.DebugToolsActivity;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.debug.DebugPage;
import com.quavafen.base.Quavafen;
import com.quavafen.base.R;
import com.quavafen.base.channel.ChannelUtils;
import com.quavafen.base.constants.IGlobalConsts;
import com.quavafen.base.network.NetParams;
import com.quavafen.base.test.SwitchEnvironmentActivity;
import com.quavafen.base.test.TestConst;
import com.quavafen.base.test.debug.DebugActivity;
import com.quavafen.base.test.debug.ModifyChannelActivity;
import com.quavafen.base.test.debug.ModifyDeviceIdActivity;
import com.quavafen.base.test.debug.ModifyInfoActivity;
import com.quavafen.colorfulcamera.module.launch.LaunchActivity;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.module.test.TestActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.wallpaper.utils.TestInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The debug screens, started where the code starts them (their ARouter paths,
 * TempTestActivity.newInstance, DebugActivity, the SDK's DebugPage) in the running app. Their
 * store (TestInfoHelper) has a switch that is off in this release build; the tests turn it on,
 * as a debug build has it.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Before
    public void debugBuild() throws Exception {
        Field debug = TestInfoHelper.class.getDeclaredField("DEBUG");
        debug.setAccessible(true);
        debug.setBoolean(null, true);
    }

    /**
     * What one test stored is not seen by the next.
     */
    @After
    public void forgetTestInfo() {
        for (File file : new File[]{new File(TestConst.Path.PATH_MAIN), new File(Environment.getExternalStorageDirectory(), "xmscenesdk")}) {
            File[] stored = file.listFiles();
            for (int i = 0; stored != null && i < stored.length; i++) {
                stored[i].delete();
            }
        }
        TestInfoHelper.updateInfoFromFile();
    }

    private static AppDriver launchToMain() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver driver = AppDriver.launchAndAgree();
        driver.runUntil(() -> driver.top() instanceof MainActivity && driver.tap("关闭"), Duration.ofSeconds(20));
        assertTrue(driver.top() instanceof MainActivity);
        return driver;
    }

    private static void open(AppDriver driver, String path, Class<?> screen) {
        ARouter.getInstance().build(path).navigation();
        assertTrue(driver.runUntil(() -> screen.isInstance(driver.top()), Duration.ofSeconds(5)));
    }

    private static boolean shows(AppDriver driver, String text) {
        View root = AppDriver.dialog() != null ? AppDriver.dialog().getWindow().getDecorView() : driver.top().getWindow().getDecorView();
        return AppDriver.texts(root).stream().anyMatch(shown -> shown.contains(text));
    }

    private static void type(AppDriver driver, int id, String text) {
        View root = AppDriver.dialog() != null ? AppDriver.dialog().getWindow().getDecorView() : driver.top().getWindow().getDecorView();
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void deviceIdEditIsStoredAndReadBack() {
        AppDriver driver = launchToMain();
        open(driver, "/debug/modifyinfo", ModifyInfoActivity.class);

        assertTrue(driver.tap("编辑设备号"));
        assertTrue(driver.top() instanceof ModifyDeviceIdActivity);
        type(driver, R.id.et_setting_device, "debugdevice01");
        driver.tap("保存");
        driver.tap("返回");

        open(driver, "/debug/modifyinfo", ModifyInfoActivity.class);
        assertTrue(shows(driver, "debugdevice01"));
        assertEquals("debugdevice01", Machine.getAndroidId(AppDriver.app()));
    }

    @Test
    public void channelEditIsStoredReadBackAndRestored() {
        AppDriver driver = launchToMain();
        String apkChannel = ChannelUtils.getChannelFromApk(AppDriver.app());
        open(driver, "/debug/modifyinfo", ModifyInfoActivity.class);

        assertTrue(driver.tap("修改渠道号"));
        assertTrue(driver.top() instanceof ModifyChannelActivity);
        type(driver, R.id.et_setting_channel, "8888");
        driver.tap("保存");
        open(driver, "/debug/modifyinfo", ModifyInfoActivity.class);
        assertTrue(shows(driver, "8888"));

        driver.tap("修改渠道号");
        driver.tap("恢复默认");
        driver.tap("确定");
        assertEquals(apkChannel, ((EditText) driver.top().findViewById(R.id.et_setting_channel)).getText().toString());
        assertEquals(apkChannel, ChannelUtils.getChannelFromApk(AppDriver.app()));
    }

    @Test
    public void serverSwitchIsStoredAndReadBack() throws IOException {
        AppDriver driver = launchToMain();
        open(driver, "/debug/modifyinfo", ModifyInfoActivity.class);

        assertTrue(driver.tap("切换"));
        assertTrue(driver.top() instanceof SwitchEnvironmentActivity);
        driver.tap("切换到测试服务器");

        String testServer = Quavafen.getQuavafenParams().getTestDataServerAddress();
        assertEquals(testServer, new String(Files.readAllBytes(new File(TestConst.Path.PATH_MAIN, "app_host_info.txt").toPath()),
                StandardCharsets.UTF_8));
        assertTrue(shows(driver, "测试服务器（当前）"));
        assertEquals(testServer, NetParams.getHost(false));
    }

    @Test
    public void debugListOpensTheInfoScreen() {
        AppDriver driver = launchToMain();
        driver.top().startActivity(new Intent(driver.top(), DebugActivity.class));
        assertTrue(driver.runUntil(() -> driver.top() instanceof DebugActivity, Duration.ofSeconds(5)));

        assertTrue(driver.tap("信息修改"));
        assertTrue(driver.runUntil(() -> driver.top() instanceof ModifyInfoActivity, Duration.ofSeconds(5)));
    }

    /**
     * On a screen tall enough for the whole information page.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void tempTestPagesChangeChannelAndServerThenRestart() {
        AppDriver driver = launchToMain();
        TempTestActivity.newInstance(driver.top());
        assertTrue(driver.runUntil(() -> driver.top() instanceof DebugToolsActivity, Duration.ofSeconds(5)));
        assertTrue(shows(driver, "信息修改"));

        driver.tap("信息修改");
        driver.tap("修改渠道号");
        type(driver, R.id.et_content, "6666");
        driver.tap("保存");
        assertTrue(shows(driver, "6666"));

        driver.tap("切换服务器");
        shadowOf((AlertDialog) AppDriver.dialog()).clickOnItem(1);
        assertEquals(IGlobalConsts.TEST_DATA_SERVER_ADDRESS, NetParams.getHost(false));
        assertTrue(driver.runUntil(() -> driver.top() instanceof LaunchActivity, Duration.ofSeconds(5)));
    }

    @Test
    public void tempTestDeviceIdGoesToTheSharedIdFile() throws IOException {
        AppDriver driver = launchToMain();
        TempTestActivity.newInstance(driver.top());
        driver.runUntil(() -> driver.top() instanceof DebugToolsActivity, Duration.ofSeconds(5));

        driver.tap("信息修改");
        driver.tap("编辑设备号");
        type(driver, R.id.et_content, "abc123");
        driver.tap("保存");

        File ids = new File(Environment.getExternalStorageDirectory(), "xmscenesdk/android_id.txt");
        assertTrue(Files.readAllLines(ids.toPath()).contains(IGlobalConsts.PRODUCT_ID + "#_#abc123"));
        assertTrue(driver.runUntil(() -> driver.top() instanceof LaunchActivity, Duration.ofSeconds(5)));
    }

    @Test
    public void sdkDebugPageShowsAnAdPosition() {
        AppDriver driver = launchToMain();
        new DebugPage(driver.top()).show();
        assertTrue(driver.runUntil(() -> driver.top() instanceof DebugToolsActivity, Duration.ofSeconds(5)));
        assertTrue(shows(driver, "信息展示"));

        driver.tap("广告展示测试");
        type(driver, R.id.et_content, "20002");
        driver.tap("保存");
        assertTrue(driver.runUntil(() -> AppDriver.dialog() != null && shows(driver, "Placeholder ad for code id 887000001"), Duration.ofSeconds(5)));
    }

    @Test
    public void testScreenShowsAndStopsTheLoadingView() {
        AppDriver driver = launchToMain();
        open(driver, "/test/test", TestActivity.class);

        driver.tap("开始加载");
        View loading = driver.top().findViewById(com.quavafen.colorfulcamera.R.id.test_load);
        AnimationDrawable circle = (AnimationDrawable) loading.findViewById(R.id.iv_circle).getBackground();
        assertTrue(shows(driver, "加载中中........"));
        assertTrue(circle.isRunning());

        driver.tap("停止加载");
        assertFalse(circle.isRunning());
    }
}
