package com.quavafen.colorfulcamera.start;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.launch.dialog.ProtocolDialog;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.module.main.view.MainTabView;

import java.time.Duration;

/**
 * The main screen's tabs as a user reaches them on a first start: privacy agreed, the new-user
 * guide closed, then a tab picked by its title.
 */
public final class MainTabs {

    private MainTabs() {
    }

    public static MainActivity launchToMain(AppDriver driver) {
        driver.launch();
        driver.runUntil(() -> AppDriver.dialog() instanceof ProtocolDialog || driver.top() instanceof MainActivity,
                Duration.ofSeconds(10));
        driver.tap("同意");
        driver.runUntil(() -> driver.top() instanceof MainActivity
                && driver.top().findViewById(R.id.loading_view).getVisibility() == View.GONE, Duration.ofSeconds(20));
        driver.run(Duration.ofSeconds(1));
        driver.tap("关闭");
        return (MainActivity) driver.top();
    }

    /**
     * Selects the tab with the given title and returns its page.
     */
    public static Fragment open(AppDriver driver, String title) {
        MainActivity main = (MainActivity) driver.top();
        MainTabView tabs = main.findViewById(R.id.tab_view);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(tabs.getMainTabBeanByPosition(i).getTitle())) {
                tabs.getTabAt(i).select();
                driver.run(Duration.ofMillis(300));
                return main.getMFragmentList().get(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }
}
