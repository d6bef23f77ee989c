package com.quavafen.wallpaper.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PathUtils;
import com.bytedance.sdk.openadsdk.TTRewardVideoActivity;
import com.quavafen.colorfulcamera.module.home.HomeFragment;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.ContactSelectActivity;
import com.quavafen.wallpaper.activity.ThemeDetailsActivity;
import com.quavafen.wallpaper.dialog.SuccessfulSetupDialog;
import com.quavafen.wallpaper.fragment.ThemeListFragment;
import com.quavafen.wallpaper.model.AdIntervalManager;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.SpUtil;
import com.quavafen.wallpaper.utils.ThemeDataLoader;
import com.quavafen.wallpaper.utils.ThemeDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/**
 * Setting a theme as call show from its detail screen: preview it as a call, confirm, then for
 * every call or for contacts picked from the phone's contacts; the next call shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakePhone.Telecom.class)
public class SetCallShowTest {

    private static final String LIST = "tool-activity-service/api/wallpaper/listMaterialTemplateByClassifyId";
    private static final String LIKE_OR_USE = "callshow-account/api/app/material/addlikeorusecount";

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        FakePhone.reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The ad interval and the category loaders keep the app they were made with, as a process
        // does: each test starts as a new process.
        ReflectionHelpers.setStaticField(AdIntervalManager.class, "adIntervalManager", null);
        for (String tab : new String[]{"1", "2", "3", "4"}) {
            ThemeDataLoader.removeInstance(tab);
        }
    }

    @After
    public void resetServer() throws IOException {
        AppDriver.server().reset();
    }

    @Test
    public void aThemeSetForEveryCallShowsOnTheNextCall() {
        AppDriver driver = new AppDriver();
        ThemeDetailsActivity details = openTheme(driver, 0);
        ThemeData theme = chooseInTheSheet(driver, details, "所有来电");

        driver.runUntil(() -> AppDriver.dialog() != null || isShowing(details), Duration.ofSeconds(10));
        assertTrue(isShowing(details));
        ThemeData current = ThemeDataUtil.getCurrentSettingTheme();
        assertEquals(theme.getId(), current.getId());
        assertTrue(current.isImageDownloadSuccess());
        assertTrue(new File(ThemeDataUtil.getCurrentSettingThemeImagePath()).length() > 0);
        assertTrue(SpUtil.isUseCallShow());

        FakePhone.ringFrom("13800138000");
        View picture = IncomingCallOverlayTest.overlay().findViewById(R.id.iv_wallpaper);
        assertEquals(ThemeDataUtil.getCurrentSettingThemeImagePath(), picture.getTag(R.id.glideimageloader_path_id));
    }

    @Test
    public void aSetWhoseDownloadFailsLeavesTheThemeSetBefore() throws IOException {
        AppDriver.server().setResponse(LIST, "{\"data\": {\"hasNext\": false, \"data\": [{\"id\": \"10\","
                + " \"templateName\": \"旧图\", \"type\": 2, \"coverUrl\": \"{server}static/tab_normal.png\","
                + " \"templateSource\": \"{server}static/gone.png\"}]}}");
        AppDriver driver = new AppDriver();
        CallThemes.setForEveryone("51");
        // The list shows the theme every call shows first.
        ThemeDetailsActivity details = openTheme(driver, 1);
        chooseInTheSheet(driver, details, "所有来电");

        assertTrue(driver.runUntil(() -> AppDriver.toasted("主题设置失败，请重试"), Duration.ofSeconds(10)));
        assertFalse(isShowing(details));
        assertEquals("51", ThemeDataUtil.getCurrentSettingTheme().getId());
        FakePhone.ringFrom("13800138000");
        assertNotNull(IncomingCallOverlayTest.overlay());
    }

    @Test
    public void aVideoThemeSetForPickedContactsRingsAndShowsOnTheirCallsOnly() {
        AppDriver driver = new AppDriver();
        serveOneVideoTheme(PathUtils.getExternalAppCachePath() + "/ContactThemeVideoWithAudio_9.mp4");
        int usesBefore = AppDriver.server().getPosted(LIKE_OR_USE).size();
        FakePhone.addContact("7", "王五", "137 0013 7000");
        FakePhone.addContact("8", "赵六", "13600136000");
        ThemeDetailsActivity details = openTheme(driver, 0);
        chooseInTheSheet(driver, details, "指定联系人");

        driver.runUntil(() -> driver.top() instanceof ContactSelectActivity, Duration.ofSeconds(5));
        RecyclerView contacts = driver.top().findViewById(R.id.rcy_contact);
        driver.run(Duration.ofMillis(300));
        assertEquals(2, contacts.getAdapter().getItemCount());
        contacts.getChildAt(0).performClick();
        driver.run(Duration.ofMillis(300));
        assertTrue(driver.tap("确认选择 1"));

        driver.runUntil(() -> driver.top() == details && isShowing(details), Duration.ofSeconds(10));
        assertTrue(isShowing(details));
        ThemeData forContact = ThemeDataUtil.getSingleContactTheme("13700137000");
        assertEquals("9", forContact.getId());
        assertTrue(forContact.isVideoDownloadSuccess());
        assertEquals(4, new File(ThemeDataUtil.getContactThemeVideoPath("9")).length());
        assertEquals(Uri.fromFile(new File(forContact.getRingtone())).toString(), FakePhone.ringtoneOf("7"));
        assertNull(FakePhone.ringtoneOf("8"));
        assertNull(ThemeDataUtil.getSingleContactTheme("13600136000"));
        assertNull(ThemeDataUtil.getCurrentSettingTheme());
        assertTrue(driver.runUntil(() -> AppDriver.server().getPosted(LIKE_OR_USE).stream().skip(usesBefore)
                .anyMatch(body -> body.contains("\"actionType\":2") && body.contains("\"templateId\":\"9\"")), Duration.ofSeconds(2)));

        FakePhone.ringFrom("13700137000");
        assertEquals(View.VISIBLE, IncomingCallOverlayTest.overlay().findViewById(R.id.surface_view).getVisibility());
        FakePhone.hangUp();
        FakePhone.ringFrom("13600136000");
        assertNull(IncomingCallOverlayTest.overlay());
    }

    @Test
    public void turningTheScreenWhileAskedToSetKeepsTheQuestion() {
        AppDriver driver = new AppDriver();
        ThemeDetailsActivity details = openTheme(driver, 0);
        assertTrue(driver.tap("设为来电秀"));
        assertTrue(driver.tap("接听"));
        details.recreate();
        assertTrue(driver.runUntil(() -> driver.top() instanceof ThemeDetailsActivity && driver.top() != details,
                Duration.ofSeconds(5)));
        assertTrue(driver.tap("确定"));
    }

    @Test
    public void aVideoThemeForEveryCallSplitsItsSoundOffAsTheRingtone() {
        AppDriver driver = new AppDriver();
        serveOneVideoTheme(ThemeDataUtil.getOriginCurrentSettingThemeVideoPath());
        // Two call shows were set before: with the server's interval (the ad on every third set),
        // this third one comes after the reward video of 762.
        AppDriver.app().getSharedPreferences("AdIntervalManager", Context.MODE_PRIVATE).edit()
                .putInt("key_call_count", 3).commit();
        ThemeDetailsActivity details = openTheme(driver, 0);
        assertTrue(driver.tap("设为来电秀"));
        assertTrue(driver.tap("接听"));
        assertTrue(driver.tap("确定"));
        assertTrue(driver.runUntil(() -> driver.top() instanceof TTRewardVideoActivity, Duration.ofSeconds(10)));
        assertTrue(AppDriver.texts(driver.top().getWindow().getDecorView()).toString().contains("945000762"));
        assertTrue(driver.runUntil(() -> driver.tap("Close"), Duration.ofSeconds(10)));
        pickInTheSheet(driver, "所有来电");

        driver.runUntil(() -> isShowing(details), Duration.ofSeconds(10));
        assertTrue(isShowing(details));
        assertTrue(ThemeDataUtil.getCurrentSettingTheme().isVideoDownloadSuccess());
        assertEquals(4, new File(ThemeDataUtil.getCurrentSettingThemeVideoPath()).length());
        assertTrue(ThemeDataUtil.getCurrentSettingThemeAudioPath().endsWith("海浪.mp3"));
        assertTrue(new File(ThemeDataUtil.getCurrentSettingThemeAudioPath()).exists());
        assertEquals(ThemeDataUtil.getCurrentSettingThemeAudioPath(), ringtoneFile());

        FakePhone.ringFrom("13800138000");
        assertEquals(View.VISIBLE, IncomingCallOverlayTest.overlay().findViewById(R.id.surface_view).getVisibility());
    }

    @Test
    public void aVideoThemeWithoutSoundLeavesTheRingtoneAsItWas() {
        listOneVideoTheme();
        AppDriver driver = new AppDriver();
        ThemeDetailsActivity details = openTheme(driver, 0);
        // Once downloaded, the phone's media framework reads a picture track only.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(ThemeDataUtil.getOriginCurrentSettingThemeVideoPath()),
                MediaFormat.createVideoFormat("video/avc", 720, 1280), new byte[]{4, 5, 6, 7});
        chooseInTheSheet(driver, details, "所有来电");

        driver.runUntil(() -> isShowing(details), Duration.ofSeconds(10));
        assertTrue(isShowing(details));
        assertTrue(ThemeDataUtil.getCurrentSettingTheme().isVideoDownloadSuccess());
        assertNull(ringtoneFile());
    }

    @Test
    public void aVideoThemeWhosePictureTrackComesFirstStillSplitsItsSoundOff() {
        listOneVideoTheme();
        AppDriver driver = new AppDriver();
        ThemeDetailsActivity details = openTheme(driver, 0);
        DataSource download = DataSource.toDataSource(ThemeDataUtil.getOriginCurrentSettingThemeVideoPath());
        ShadowMediaExtractor.addTrack(download, MediaFormat.createVideoFormat("video/avc", 720, 1280), new byte[]{4, 5, 6, 7});
        ShadowMediaExtractor.addTrack(download, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[]{1, 2, 3});
        chooseInTheSheet(driver, details, "所有来电");

        driver.runUntil(() -> AppDriver.toasted("主题设置失败，请重试") || isShowing(details), Duration.ofSeconds(10));
        assertTrue(isShowing(details));
        assertTrue(ThemeDataUtil.getCurrentSettingTheme().isVideoDownloadSuccess());
        assertEquals(ThemeDataUtil.getCurrentSettingThemeAudioPath(), ringtoneFile());
    }

    /**
     * The category lists one video theme; once downloaded to that path, the phone's media framework
     * reads it as a sound track and a picture track.
     */
    private static void serveOneVideoTheme(String downloadPath) {
        listOneVideoTheme();
        DataSource download = DataSource.toDataSource(downloadPath);
        ShadowMediaExtractor.addTrack(download, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[]{1, 2, 3});
        ShadowMediaExtractor.addTrack(download, MediaFormat.createVideoFormat("video/avc", 720, 1280), new byte[]{4, 5, 6, 7});
    }

    private static void listOneVideoTheme() {
        AppDriver.server().setResponse(LIST, "{\"data\": {\"hasNext\": false, \"data\": [{\"id\": \"9\","
                + " \"templateName\": \"海浪\", \"type\": 1, \"coverUrl\": \"{server}static/tab_normal.png\","
                + " \"templateSource\": \"{server}static/tab_selected.png\"}]}}");
    }

    /** The file the phone's default ringtone now plays. */
    private static String ringtoneFile() {
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(AppDriver.app(), RingtoneManager.TYPE_RINGTONE);
        return ringtone == null ? null : FakePhone.Media.fileOf(ringtone);
    }

    /** From the app's start: the home tab's first category, its theme at the position. */
    private static ThemeDetailsActivity openTheme(AppDriver driver, int position) {
        MainActivity main = MainTabs.launchToMain(driver);
        HomeFragment home = (HomeFragment) main.getMFragmentList().get(0);
        ThemeListFragment[] list = new ThemeListFragment[1];
        driver.runUntil(() -> {
            for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
                if (fragment instanceof ThemeListFragment && fragment.getView() != null
                        && ((ThemeListFragment) fragment).recyclerView.getChildCount() > 0) {
                    list[0] = (ThemeListFragment) fragment;
                }
            }
            return list[0] != null;
        }, Duration.ofSeconds(10));
        list[0].recyclerView.getChildAt(position).performClick();
        driver.runUntil(() -> driver.top() instanceof ThemeDetailsActivity, Duration.ofSeconds(5));
        driver.run(Duration.ofSeconds(1));
        return (ThemeDetailsActivity) driver.top();
    }

    /** Previews the theme as a call, answers it, confirms, and picks who gets it in the sheet. */
    private static ThemeData chooseInTheSheet(AppDriver driver, ThemeDetailsActivity details, String who) {
        assertTrue(driver.tap("设为来电秀"));
        assertTrue(driver.tap("接听"));
        assertTrue(driver.tap("确定"));
        pickInTheSheet(driver, who);
        RecyclerView pages = details.findViewById(R.id.activity_video_recyclerview);
        return ((com.quavafen.wallpaper.adapter.ThemeDetailsAdapter) pages.getAdapter()).getData().get(0);
    }

    private static void pickInTheSheet(AppDriver driver, String who) {
        driver.run(Duration.ofMillis(300));
        assertTrue(driver.tap(who));
        assertTrue(driver.tap("确定"));
    }

    private static boolean isShowing(ThemeDetailsActivity details) {
        return details.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof SuccessfulSetupDialog);
    }
}
