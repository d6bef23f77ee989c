package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCachePool;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.module.main.view.MainTabView;
import com.quavafen.colorfulcamera.start.AppDriver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.BackendServer;

/**
 * Has the backend stand-in answer other ad sources for some positions, as the server would when
 * its operators change a position's config; the positions not named keep the data file's config.
 */
public class AdPositions {

    public static final String RULE_LIST = "commerce_adp_service/api/ad/config/ruleList";

    /**
     * An ad config item: platform, ad type, the platform's code id, layer and ECPM.
     */
    public static String item(String platform, int adType, String adId, int priority, double ecpm) {
        return "{\"adPlatform\":\"" + platform + "\",\"adType\":" + adType + ",\"adId\":\"" + adId
                + "\",\"priorityS\":" + priority + ",\"weightL\":1,\"ecpm\":" + ecpm + "}";
    }

    /**
     * Pairs of position and config: {"adConfig":[items], "bidConfigs":[items]}.
     */
    public static void serve(String... positionsAndConfigs) {
        try {
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(BackendServer.DEFAULT_DATA_FILE.toPath()),
                    StandardCharsets.UTF_8));
            JSONObject rules = data.getJSONObject(RULE_LIST);
            for (int i = 0; i < positionsAndConfigs.length; i += 2) {
                JSONObject config = JSON.parseObject(positionsAndConfigs[i + 1]);
                config.put("vAdPosId", positionsAndConfigs[i]);
                config.put("stgId", "test");
                if (!config.containsKey("bidConfigs")) {
                    config.put("bidConfigs", JSON.parseArray("[]"));
                }
                JSONObject answer = new JSONObject();
                answer.put("data", config);
                rules.put(positionsAndConfigs[i], answer);
            }
            AppDriver.server().setResponse(RULE_LIST, rules.toJSONString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String layers(String... items) {
        return "{\"adConfig\":[" + String.join(",", items) + "]}";
    }

    /**
     * Starts the app as a new user does (storage granted, privacy agreed, the new-user guide
     * closed) up to the main screen.
     */
    public static AppDriver launchToMain() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver driver = AppDriver.launchAndAgree();
        driver.runUntil(() -> driver.top() instanceof MainActivity && AppDriver.dialog() != null, Duration.ofSeconds(20));
        driver.tap("关闭");
        return driver;
    }

    /**
     * Switches the main screen to the calculate tab; returns its start button's text.
     */
    public static TextView openCalculateTab(AppDriver driver) {
        MainActivity main = (MainActivity) driver.top();
        MainTabView tabs = main.findViewById(R.id.tab_view);
        tabs.getTabAt(2).select();
        driver.run(Duration.ofMillis(300));
        return main.findViewById(R.id.calculate_tv_start);
    }

    /**
     * Empties the process's ad cache pool of the given positions, as a new process starts with
     * none: the tests of a class share one process.
     */
    public static void clearPool(String... positions) {
        AdCachePool pool = AdCachePool.getInstance();
        for (String position : positions) {
            for (AdLoader loader = pool.getCache(position); loader != null; loader = pool.getCache(position)) {
                pool.removeCache(position, loader);
            }
        }
    }

    /**
     * How many times the app asked for a position's config so far.
     */
    public static long configRequests(String position) {
        return AppDriver.server().getPosted(RULE_LIST).stream()
                .filter(body -> position.equals(JSON.parseObject(body).getString("position"))).count();
    }
}
