package com.quavafen.wallpaper;

import static com.quavafen.wallpaper.WallpaperScreens.AD_CONFIG;
import static com.quavafen.wallpaper.WallpaperScreens.LIKE_OR_USE;
import static com.quavafen.wallpaper.WallpaperScreens.LIST;
import static com.quavafen.wallpaper.WallpaperScreens.category;
import static com.quavafen.wallpaper.WallpaperScreens.cell;
import static com.quavafen.wallpaper.WallpaperScreens.drag;
import static com.quavafen.wallpaper.WallpaperScreens.items;
import static com.quavafen.wallpaper.WallpaperScreens.launchToHome;
import static com.quavafen.wallpaper.WallpaperScreens.open;
import static com.quavafen.wallpaper.WallpaperScreens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obraren.wallpapersdk.activity.DynamicWallpaperPreviewActivity;
import com.obraren.wallpapersdk.manager.DynamicWallpaperManager;
import com.obraren.wallpapersdk.service.VideoWallpaperService;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.wallpaper.activity.ThemeDetailsActivity;
import com.quavafen.wallpaper.dialog.SuccessfulSetupDialog;
import com.quavafen.wallpaper.fragment.ThemeListFragment;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.ThemeDataUtil;
import com.quavafen.wallpaper.widgets.VideoItemView;
import com.quavafen.wallpaper.widgets.VideoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * A theme's detail screen: swiping, playing, the guides, setting it as the wallpaper, its ad pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    /**
     * The host's media player plays what the stand-in serves as a one-second video.
     */
    @Before
    public void playServedVideos() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void resetServer() throws IOException {
        AppDriver.server().reset();
    }

    private static List<ThemeData> pages(ThemeDetailsActivity details) {
        RecyclerView pages = details.findViewById(R.id.activity_video_recyclerview);
        return ((com.quavafen.wallpaper.adapter.ThemeDetailsAdapter) pages.getAdapter()).getData();
    }

    private static VideoItemView page(ThemeDetailsActivity details, int position) {
        RecyclerView pages = details.findViewById(R.id.activity_video_recyclerview);
        return (VideoItemView) pages.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Whether the page at that position holds the screen's one player, playing its theme.
     */
    private static boolean playing(ThemeDetailsActivity details, int position) {
        ViewGroup video = page(details, position).findViewById(R.id.view_video_item_video_parent);
        return video.getChildCount() == 1 && ((VideoPlayerView) video.getChildAt(0)).isPlaying(pages(details).get(position));
    }

    private static void swipeTo(AppDriver driver, ThemeDetailsActivity details, int position) {
        RecyclerView pages = details.findViewById(R.id.activity_video_recyclerview);
        pages.smoothScrollToPosition(position);
        driver.runUntil(() -> ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition() == position
                && pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, Duration.ofSeconds(3));
    }

    /**
     * The guide over "set wallpaper" on the first detail screen leads into setting it.
     */
    private static void followTheSetWallpaperGuide(AppDriver driver) {
        assertTrue(driver.runUntil(() -> popup() != null, Duration.ofSeconds(2)));
        PopupWindow guide = popup();
        guide.getContentView().findViewById(R.id.dialog_themedetailsguidelines_set_show).performClick();
        driver.run(Duration.ofMillis(300));
    }

    private static boolean successShown() {
        return AppDriver.dialog() != null && AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("设置成功");
    }

    private static List<String> useCountsPosted() {
        return AppDriver.server().getPosted(LIKE_OR_USE);
    }

    @Test
    public void detailsSwipeThroughTheCategoryPlayingEachVideo() {
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");
        ThemeDetailsActivity details = open(driver, list, 1);

        assertTrue(AppDriver.texts(details.getWindow().getDecorView()).contains("流萤"));
        followTheSetWallpaperGuide(driver);
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("设置动态壁纸"));
        assertTrue(driver.tap("取消"));

        ViewGroup video = page(details, 1).findViewById(R.id.view_video_item_video_parent);
        VideoPlayerView player = (VideoPlayerView) video.getChildAt(0);
        ThemeData firefly = pages(details).get(1);
        assertTrue(driver.runUntil(() -> player.isPlaying(firefly), Duration.ofSeconds(3)));
        // A tap on the video pauses it, another plays it on.
        video.performClick();
        assertFalse(player.isPlaying(firefly));
        assertEquals(View.VISIBLE, page(details, 1).findViewById(R.id.view_video_item_pause).getVisibility());
        video.performClick();
        assertTrue(player.isPlaying(firefly));
        assertTrue(driver.tap("声音开关"));
        assertTrue(VideoItemView.isMute());

        // Next time, a guide shows how to swipe; a touch closes it.
        driver.pressBack();
        ThemeDetailsActivity second = open(driver, list, 0);
        assertTrue(driver.runUntil(() -> popup() != null, Duration.ofSeconds(3)));
        PopupWindow scrollGuide = popup();
        drag(driver, scrollGuide.getContentView(), 300);
        assertFalse(scrollGuide.isShowing());

        // Swiping on, each video plays on its own page; a static wallpaper shows none.
        swipeTo(driver, second, 1);
        assertTrue(driver.runUntil(() -> playing(second, 1), Duration.ofSeconds(3)));
        swipeTo(driver, second, 2);
        assertEquals(0, ((ViewGroup) page(second, 2).findViewById(R.id.view_video_item_video_parent)).getChildCount());
        assertEquals(View.GONE, page(second, 2).findViewById(R.id.view_video_item_voice_switch).getVisibility());
        swipeTo(driver, second, 3);
        assertTrue(driver.runUntil(() -> playing(second, 3), Duration.ofSeconds(3)));
        assertTrue(AppDriver.texts(second.getWindow().getDecorView()).contains("潮汐"));
    }

    @Test
    public void aStaticWallpaperIsDownloadedSetAndKeptAsCurrent() {
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");
        // A static wallpaper (type 4) takes the picture's path: no sound choice.
        ThemeDetailsActivity details = open(driver, list, 2);
        followTheSetWallpaperGuide(driver);

        assertTrue(driver.runUntil(ThemeDetailsTest::successShown, Duration.ofSeconds(5)));
        assertTrue(AppDriver.server().getRequested().contains("static/wp_grass.png"));
        assertTrue(new File(ThemeDataUtil.getWallpaperDownloadImagePath("wp_grass.png")).isFile());
        Bitmap set = shadowOf(WallpaperManager.getInstance(details)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.rgb(70, 160, 80), set.getPixel(0, 0));
        assertEquals("103", ThemeDataUtil.getCurrentWallpaper().getId());
        assertTrue(driver.runUntil(() -> useCountsPosted().stream()
                .anyMatch(body -> body.contains("\"actionType\":4") && body.contains("\"templateId\":\"103\"")), Duration.ofSeconds(2)));
        assertTrue(AppDriver.server().getPosted(AD_CONFIG).stream().anyMatch(body -> body.contains("\"759\"")));
        // The success dialog shows the feed ad of 759.
        assertTrue(driver.runUntil(() -> AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString()
                .contains("945000759"), Duration.ofSeconds(5)));
        assertTrue(driver.tap("关闭"));

        // Liked and unliked in the list, it stays the current wallpaper.
        driver.pressBack();
        View like = cell(driver, list.recyclerView, 2).findViewById(R.id.theme_list_item_like);
        like.performClick();
        assertTrue(driver.runUntil(() -> ThemeDataUtil.getLikeThemeList().isEmpty() && ThemeDataUtil.getCurrentWallpaper().isLike(),
                Duration.ofSeconds(2)));
        like.performClick();
        assertTrue(driver.runUntil(() -> !ThemeDataUtil.getCurrentWallpaper().isLike(), Duration.ofSeconds(2)));
        assertEquals("103", ThemeDataUtil.getCurrentWallpaper().getId());
    }

    @Test
    public void setBothSetsTheWallpaperThenTheLockScreen() {
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");
        ThemeDetailsActivity details = open(driver, list, 2);

        assertTrue(driver.tap("同时设置"));
        assertTrue(driver.runUntil(() -> successShown() && ThemeDataUtil.getCurrentSettingLockScreen() != null, Duration.ofSeconds(5)));
        Bitmap set = shadowOf(WallpaperManager.getInstance(details)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.rgb(70, 160, 80), set.getPixel(0, 0));
        assertEquals("103", ThemeDataUtil.getCurrentWallpaper().getId());
        assertEquals("103", ThemeDataUtil.getCurrentSettingLockScreen().getId());
        // One success dialog, the lock screen's, ends it.
        assertEquals(1, details.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SuccessfulSetupDialog).count());
    }

    @Test
    public void anotherLockScreenKeepsTheWallpaperSetWithBoth() {
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");
        open(driver, list, 2);
        assertTrue(driver.tap("同时设置"));
        assertTrue(driver.runUntil(() -> successShown() && ThemeDataUtil.getCurrentSettingLockScreen() != null, Duration.ofSeconds(5)));
        assertTrue(driver.tap("关闭"));

        driver.pressBack();
        open(driver, list, 0);
        assertTrue(driver.tap("设为锁屏"));
        assertTrue(driver.runUntil(() -> "101".equals(ThemeDataUtil.getCurrentSettingLockScreen().getId()), Duration.ofSeconds(5)));
        assertEquals("103", ThemeDataUtil.getCurrentWallpaper().getId());
    }

    @Test
    public void aVideoGoesThroughTheLiveWallpaperChooserOrThePreview() throws Exception {
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");
        ThemeDetailsActivity details = open(driver, list, 1);
        followTheSetWallpaperGuide(driver);
        assertTrue(driver.tap("无声壁纸"));

        // The system chooser comes back without the app's live wallpaper set.
        assertTrue(driver.runUntil(() -> "桌面设置失败，请重试".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(5)));
        String downloaded = ThemeDataUtil.getWallpaperDownloadVideoPath("wp_sky.png");
        assertTrue(new File(downloaded).isFile());
        assertNull(ThemeDataUtil.getCurrentWallpaper());

        // While the app's video wallpaper runs, its preview opens instead; applying it sets the video.
        shadowOf(AppDriver.app()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(details).setWallpaperComponent(new ComponentName(details, VideoWallpaperService.class));
        driver.run(Duration.ofSeconds(1));
        assertTrue(driver.tap("设为壁纸"));
        assertTrue(driver.tap("有声壁纸"));
        assertTrue(driver.runUntil(() -> driver.top() instanceof DynamicWallpaperPreviewActivity, Duration.ofSeconds(5)));
        assertEquals(downloaded, DynamicWallpaperManager.getVideoSource(details));
        assertFalse(DynamicWallpaperManager.isMute(details));
        driver.top().findViewById(R.id.btn_apply).performClick();
        assertTrue(driver.runUntil(() -> driver.top() == details && successShown(), Duration.ofSeconds(5)));
        assertEquals(VideoWallpaperService.class.getName(),
                shadowOf(AppDriver.app()).getNextStartedService().getComponent().getClassName());
        assertEquals("102", ThemeDataUtil.getCurrentWallpaper().getId());
        assertTrue(useCountsPosted().stream()
                .anyMatch(body -> body.contains("\"actionType\":4") && body.contains("\"templateId\":\"102\"")));
    }

    @Test
    public void aFailedDownloadSetsNothing() {
        AppDriver.server().setResponse(LIST, "{\"$page\":[{\"id\":\"901\",\"templateName\":\"失联\",\"author\":\"炫彩\","
                + "\"type\":2,\"coverUrl\":\"{server}static/wp_sky.png\",\"templateSource\":\"{server}static/gone.png\"}]}");
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");
        open(driver, list, 0);
        followTheSetWallpaperGuide(driver);

        assertTrue(driver.runUntil(() -> "网络异常，壁纸下载失败".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(5)));
        assertNull(AppDriver.dialog());
        assertNull(shadowOf(WallpaperManager.getInstance(AppDriver.app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(ThemeDataUtil.getCurrentWallpaper());
        assertFalse(useCountsPosted().stream().anyMatch(body -> body.contains("901")));
    }

    @Test
    public void detailsShowAnAdPageAfterEveryFourThemes() {
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");
        ThemeDetailsActivity details = open(driver, list, 0);

        List<ThemeData> pages = pages(details);
        assertEquals(25, pages.size());
        for (int i = 0; i < pages.size(); i++) {
            assertEquals(i % 5 == 4, pages.get(i).isDetailsAd());
        }
        assertEquals("2189", pages.get(4).getAdId());
        swipeTo(driver, details, 4);
        assertTrue(driver.runUntil(() -> AppDriver.server().getPosted(AD_CONFIG).stream()
                .anyMatch(body -> "2189".equals(JSON.parseObject(body).getString("position"))), Duration.ofSeconds(3)));
    }

    @Test
    public void reviewModeShowsNoAdSlots() {
        AppDriver.server().setResponse("tool-appbase-service/api/common/newReviewFakeTabStatus", "{\"data\":true}");
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");

        assertEquals(20, items(list).size());
        assertFalse(items(list).stream().anyMatch(ThemeData::isAd));
        ThemeDetailsActivity details = open(driver, list, 0);
        assertEquals(20, pages(details).size());
        assertFalse(pages(details).stream().anyMatch(ThemeData::isAd));
    }
}
