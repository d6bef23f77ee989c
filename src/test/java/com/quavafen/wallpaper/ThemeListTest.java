package com.quavafen.wallpaper;

import static com.quavafen.wallpaper.WallpaperScreens.BEAUTY;
import static com.quavafen.wallpaper.WallpaperScreens.LIKE_OR_USE;
import static com.quavafen.wallpaper.WallpaperScreens.LIST;
import static com.quavafen.wallpaper.WallpaperScreens.category;
import static com.quavafen.wallpaper.WallpaperScreens.cell;
import static com.quavafen.wallpaper.WallpaperScreens.drag;
import static com.quavafen.wallpaper.WallpaperScreens.items;
import static com.quavafen.wallpaper.WallpaperScreens.launchToHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.wallpaper.fragment.ThemeListFragment;
import com.quavafen.wallpaper.net.bean.ShowItem;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.ThemeDataUtil;
import com.quavafen.wallpaper.widgets.HollowGradientView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The home tab's wallpaper categories: pages from the server, pull to refresh, load more, likes.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @After
    public void resetServer() throws IOException {
        AppDriver.server().reset();
    }

    private int mAskedBefore;

    /**
     * The pages this test has asked for the beauty category, in order.
     */
    private List<Integer> pagesAsked() {
        List<Integer> pages = AppDriver.server().getPosted(LIST).stream().map(JSON::parseObject)
                .filter(body -> BEAUTY.equals(body.getString("classifyId")))
                .map(body -> body.getIntValue("pageNum")).collect(Collectors.toList());
        return pages.subList(mAskedBefore, pages.size());
    }

    @Before
    public void countEarlierRequests() {
        mAskedBefore = pagesAsked().size();
    }

    @Test
    public void aCategoryPagesToItsLastPageAndKeepsTodaysPage() {
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");

        List<ThemeData> items = items(list);
        assertEquals(24, items.size());
        for (int i = 0; i < items.size(); i++) {
            // An ad slot after every five themes.
            assertEquals(i % 6 == 5, items.get(i).isFlowAd());
        }
        assertEquals("2189", items.get(5).getAdId());
        assertEquals("晨光", items.get(0).getTemplateName());
        List<String> posted = AppDriver.server().getPosted(LIST);
        assertEquals(20, JSON.parseObject(posted.get(posted.size() - 1)).getIntValue("pageSize"));

        drag(driver, list.refreshLayout, 900);
        assertTrue(driver.runUntil(() -> pagesAsked().size() == 2, Duration.ofSeconds(5)));
        assertEquals(1, (int) pagesAsked().get(1));

        cell(driver, list.recyclerView, items(list).size() - 1);
        drag(driver, list.refreshLayout, -900);
        assertTrue(driver.runUntil(() -> items(list).size() == 27, Duration.ofSeconds(5)));
        assertEquals(2, (int) pagesAsked().get(2));
        assertEquals("雨巷", items(list).get(26).getTemplateName());
        ShowItem shown = ThemeDataUtil.getShowItem(BEAUTY);
        assertEquals(2, shown.getPage());
        assertFalse(shown.isHasNext());

        // Left and started again the same day, the category starts from today's page.
        driver.pressBack();
        assertTrue(driver.runUntil(() -> driver.tap("关闭"), Duration.ofSeconds(10)));
        AppDriver again = new AppDriver();
        again.launch();
        again.runUntil(() -> again.top() instanceof MainActivity && again.fragments().size() == 1, Duration.ofSeconds(20));
        ThemeListFragment today = category(again, "美女");
        assertEquals(2, (int) pagesAsked().get(3));
        assertEquals("秋水", items(today).get(0).getTemplateName());

        // That page was the last: going on at its end starts the category over at page 1.
        cell(again, today.recyclerView, items(today).size() - 1);
        drag(again, today.refreshLayout, -900);
        assertTrue(again.runUntil(() -> items(today).size() == 27, Duration.ofSeconds(5)));
        assertEquals(1, (int) pagesAsked().get(4));
        assertEquals("晨光", items(today).get(3).getTemplateName());
    }

    @Test
    public void aPageThatFailedLoadsOnTheNextPullDown() throws IOException {
        AppDriver.server().setResponse(LIST, null);
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");
        assertTrue(items(list).isEmpty());

        AppDriver.server().reset();
        drag(driver, list.refreshLayout, 900);
        assertTrue(driver.runUntil(() -> items(list).size() == 24, Duration.ofSeconds(5)));
    }

    @Test
    public void aPageThatFailedIsAskedAgainByTheNextLoadMore() throws IOException {
        AppDriver.server().setResponse(LIST, null);
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");
        assertTrue(items(list).isEmpty());

        AppDriver.server().reset();
        drag(driver, list.refreshLayout, -900);
        assertTrue(driver.runUntil(() -> items(list).size() == 24, Duration.ofSeconds(5)));
        assertEquals(List.of(1, 1), pagesAsked());

        AppDriver.server().setResponse(LIST, null);
        cell(driver, list.recyclerView, items(list).size() - 1);
        drag(driver, list.refreshLayout, -900);
        assertTrue(driver.runUntil(() -> pagesAsked().size() == 3, Duration.ofSeconds(5)));
        AppDriver.server().reset();
        drag(driver, list.refreshLayout, -900);
        assertTrue(driver.runUntil(() -> items(list).size() == 27, Duration.ofSeconds(5)));
        assertEquals(List.of(1, 1, 2, 2), pagesAsked());
        assertEquals(2, ThemeDataUtil.getShowItem(BEAUTY).getPage());
    }

    @Test
    public void aLikeIsStoredAndPostedThenUndone() {
        int likesBefore = AppDriver.server().getPosted(LIKE_OR_USE).size();
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");

        TextView like = cell(driver, list.recyclerView, 1).findViewById(R.id.theme_list_item_like);
        assertEquals("8", like.getText().toString());
        like.performClick();
        assertTrue(driver.runUntil(() -> ThemeDataUtil.getLikeThemeList().size() == 1, Duration.ofSeconds(2)));
        assertEquals("102", ThemeDataUtil.getLikeThemeList().get(0).getId());
        TextView liked = cell(driver, list.recyclerView, 1).findViewById(R.id.theme_list_item_like);
        assertEquals("9", liked.getText().toString());
        JSONObject posted = JSON.parseObject(AppDriver.server().getPosted(LIKE_OR_USE).get(likesBefore)).getJSONObject("data");
        assertEquals(1, posted.getIntValue("actionType"));
        assertEquals("102", posted.getString("templateId"));

        // A refreshed page shows the stored like.
        drag(driver, list.refreshLayout, 900);
        assertTrue(driver.runUntil(() -> pagesAsked().size() == 2 && items(list).get(1).isLike(), Duration.ofSeconds(5)));

        cell(driver, list.recyclerView, 1).findViewById(R.id.theme_list_item_like).performClick();
        assertTrue(driver.runUntil(() -> ThemeDataUtil.getLikeThemeList().isEmpty(), Duration.ofSeconds(2)));
        assertFalse(items(list).get(1).isLike());
        assertTrue(driver.runUntil(() -> AppDriver.server().getPosted(LIKE_OR_USE).size() == likesBefore + 2,
                Duration.ofSeconds(2)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLoadedCoverIsShadedAtItsTopAndBottomEdges() {
        AppDriver driver = launchToHome();
        ThemeListFragment list = category(driver, "美女");

        View shade = cell(driver, list.recyclerView, 0).findViewById(R.id.hollowGradientView);
        assertTrue(shade instanceof HollowGradientView);
        assertTrue(driver.runUntil(() -> shade.getVisibility() == View.VISIBLE, Duration.ofSeconds(5)));
        Bitmap drawn = Bitmap.createBitmap(shade.getWidth(), shade.getHeight(), Bitmap.Config.ARGB_8888);
        shade.draw(new Canvas(drawn));
        int x = shade.getWidth() / 2;
        int middle = Color.alpha(drawn.getPixel(x, shade.getHeight() / 2));
        assertTrue(Color.alpha(drawn.getPixel(x, 1)) > middle + 200);
        assertTrue(Color.alpha(drawn.getPixel(x, shade.getHeight() - 2)) > middle + 200);
    }
}
