package com.quavafen.colorfulcamera.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.calculate.CalculateFragment;
import com.quavafen.colorfulcamera.module.fuli.FuLiFragment;
import com.quavafen.colorfulcamera.module.fuli.SceneSdkWebFragment;
import com.quavafen.colorfulcamera.module.home.HomeFragment;
import com.quavafen.colorfulcamera.module.ks.KsVideoFragment;
import com.quavafen.colorfulcamera.module.launch.dialog.ProtocolDialog;
import com.quavafen.colorfulcamera.module.main.view.MainTabView;
import com.quavafen.colorfulcamera.module.main.view.NoSlideViewPager;
import com.quavafen.colorfulcamera.module.mine.MineFragment;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.page.note.NoteFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen after the launch: its tabs from the server, switching them, and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String TABS = "tool-appbase-service/api/tab";

    private static final String SCRAMBLED_TABS = "{\"data\":["
            + "{\"id\":3,\"index\":6,\"type\":1,\"title\":\"我的\"},"
            + "{\"id\":0,\"index\":0,\"type\":1,\"title\":\"首页\"},"
            + "{\"id\":90,\"index\":5,\"type\":2,\"title\":\"活动\",\"url\":\"about:blank\"},"
            + "{\"id\":13,\"index\":2,\"type\":1,\"title\":\"测算\"},"
            + "{\"id\":72,\"index\":4,\"type\":1,\"title\":\"记事本\"},"
            + "{\"id\":11,\"index\":1,\"type\":1,\"title\":\"短视频\"},"
            + "{\"id\":31,\"index\":3,\"type\":1,\"title\":\"福利\",\"url\":\"about:blank\"}]}";

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @After
    public void resetServer() throws IOException {
        AppDriver.server().reset();
    }

    private static AppDriver launchToMain() {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.runUntil(() -> AppDriver.dialog() instanceof ProtocolDialog || driver.top() instanceof MainActivity,
                Duration.ofSeconds(10));
        driver.tap("同意");
        driver.runUntil(() -> driver.top() instanceof MainActivity
                && driver.top().findViewById(R.id.loading_view).getVisibility() == View.GONE, Duration.ofSeconds(20));
        driver.run(Duration.ofSeconds(1));
        // The new-user guide over the home tab.
        driver.tap("关闭");
        assertTrue(driver.top() instanceof MainActivity);
        return driver;
    }

    private static List<String> tabTitles(MainActivity activity) {
        MainTabView tabs = activity.findViewById(R.id.tab_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getMainTabBeanByPosition(i).getTitle());
        }
        return titles;
    }

    @Test
    public void tabsFollowTheServerIndexAlsoWhenTheListIsCached() {
        AppDriver.server().setResponse(TABS, SCRAMBLED_TABS);
        MainActivity main = (MainActivity) launchToMain().top();

        List<String> expected = Arrays.asList("首页", "短视频", "测算", "福利", "记事本", "活动", "我的");
        assertEquals(expected, tabTitles(main));
        List<Class<?>> pages = new ArrayList<>();
        main.getMFragmentList().forEach(fragment -> pages.add(fragment.getClass()));
        assertEquals(Arrays.asList(HomeFragment.class, KsVideoFragment.class, CalculateFragment.class,
                FuLiFragment.class, NoteFragment.class, SceneSdkWebFragment.class, MineFragment.class), pages);
        assertEquals(31, main.getMFragmentList().get(3).getArguments().getInt("key_tab_id"));

        AppDriver again = new AppDriver();
        again.launch();
        again.runUntil(() -> again.top() instanceof MainActivity && again.fragments().size() == 1, Duration.ofSeconds(20));
        assertEquals(expected, tabTitles((MainActivity) again.top()));
    }

    @Test
    public void switchingTabsShowsEachPageAndIsTracked() {
        AppDriver driver = launchToMain();
        MainActivity main = (MainActivity) driver.top();
        MainTabView tabs = main.findViewById(R.id.tab_view);

        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            driver.run(Duration.ofMillis(200));
            assertEquals(i, ((NoSlideViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
            assertEquals(Arrays.asList(main.getMFragmentList().get(i).getClass().getSimpleName()), driver.fragments());
        }
        assertTrue(SensorsDataAPI.getTrackedEvents().stream()
                .anyMatch(event -> "CkTab".equals(event.first) && event.second.toString().contains("测算TAB")));
    }

    @Test
    public void backShowsTheExitAdThenLeaves() {
        AppDriver driver = launchToMain();
        MainActivity main = (MainActivity) driver.top();

        driver.pressBack();
        driver.runUntil(() -> driver.tap("关闭"), Duration.ofSeconds(10));

        assertTrue(AppDriver.server().getPosted("commerce_adp_service/api/ad/config/ruleList").stream()
                .anyMatch(body -> body.contains("2192")));
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverDownShowsTheRetryViewUntilItAnswers() {
        String tabs = "{\"data\":[{\"id\":0,\"index\":0,\"type\":1,\"title\":\"首页\"}]}";
        AppDriver.server().setResponse(TABS, null);
        MainActivity main = (MainActivity) launchToMain().top();
        assertEquals(View.VISIBLE, main.findViewById(R.id.error_view).getVisibility());

        AppDriver.server().setResponse(TABS, tabs);
        main.findViewById(R.id.no_network_retry_view).performClick();
        new AppDriver().run(Duration.ofSeconds(1));

        assertEquals(View.GONE, main.findViewById(R.id.error_view).getVisibility());
        assertEquals(Arrays.asList("首页"), tabTitles(main));
    }
}
