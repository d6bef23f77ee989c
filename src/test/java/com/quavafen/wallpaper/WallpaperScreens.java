package com.quavafen.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.quavafen.colorfulcamera.module.home.HomeFragment;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.wallpaper.activity.ThemeDetailsActivity;
import com.quavafen.wallpaper.fragment.ThemeListFragment;
import com.quavafen.wallpaper.model.bean.MainTab;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.ThemeDataLoader;

import java.time.Duration;
import java.util.List;

/**
 * Reaches the home tab's wallpaper categories and a theme's detail screen as a user does, for
 * the wallpaper tests.
 */
final class WallpaperScreens {

    static final String LIST = "tool-activity-service/api/wallpaper/listMaterialTemplateByClassifyId";
    static final String LIKE_OR_USE = "callshow-account/api/app/material/addlikeorusecount";
    static final String AD_CONFIG = "commerce_adp_service/api/ad/config/ruleList";
    static final String BEAUTY = "1230370768286646272";

    private WallpaperScreens() {
    }

    /**
     * Starts the app with storage granted, agrees to the privacy terms and closes the new-user
     * guide over the home tab. The category loaders and the utility library's application live
     * in statics, as in a process: each test starts them afresh, as a new process would.
     */
    static AppDriver launchToHome() {
        for (String tab : new String[]{"1", "2", "3", "4"}) {
            ThemeDataLoader.removeInstance(tab);
        }
        Utils.init(AppDriver.app());
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver driver = AppDriver.launchAndAgree();
        driver.runUntil(() -> driver.top() instanceof MainActivity && driver.top()
                .findViewById(com.quavafen.colorfulcamera.R.id.loading_view).getVisibility() == View.GONE, Duration.ofSeconds(20));
        driver.run(Duration.ofSeconds(1));
        // The new-user guide over the home tab.
        driver.tap("关闭");
        assertTrue(driver.top() instanceof MainActivity);
        return driver;
    }

    /**
     * Selects the category tab of that title and waits for its list.
     */
    static ThemeListFragment category(AppDriver driver, String title) {
        HomeFragment home = (HomeFragment) ((MainActivity) driver.top()).getMFragmentList().get(0);
        TabLayout tabs = home.getView().findViewById(com.quavafen.colorfulcamera.R.id.home_layout_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        ThemeListFragment[] list = new ThemeListFragment[1];
        driver.runUntil(() -> {
            for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
                MainTab tab = fragment.getArguments().getParcelable("data1");
                if (title.equals(tab.getTabName()) && fragment.getView() != null) {
                    list[0] = (ThemeListFragment) fragment;
                }
            }
            return list[0] != null && !items(list[0]).isEmpty();
        }, Duration.ofSeconds(10));
        return list[0];
    }

    /**
     * What the list shows, themes and ad slots, in order.
     */
    static List<ThemeData> items(ThemeListFragment list) {
        return ((com.quavafen.wallpaper.adapter.ThemeListAdapter) list.recyclerView.getAdapter()).getData();
    }

    /**
     * Scrolls the list to the cell at that position and returns it.
     */
    static View cell(AppDriver driver, RecyclerView list, int position) {
        list.scrollToPosition(position);
        driver.run(Duration.ofMillis(200));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Taps the theme at that list position and waits for its detail screen.
     */
    static ThemeDetailsActivity open(AppDriver driver, ThemeListFragment list, int position) {
        cell(driver, list.recyclerView, position).performClick();
        driver.runUntil(() -> driver.top() instanceof ThemeDetailsActivity, Duration.ofSeconds(5));
        return (ThemeDetailsActivity) driver.top();
    }

    /**
     * The newcomer guide popup on screen, or null.
     */
    static PopupWindow popup() {
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /**
     * Drags a finger down (dy above 0) or up over the view and lifts it.
     */
    static void drag(AppDriver driver, View view, float dy) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
        driver.run(Duration.ofMillis(200));
    }
}
