package com.obraren.sceneadsdk.adcore.ad.loader;

import static com.obraren.sceneadsdk.adcore.ad.loader.AdPositions.item;
import static com.obraren.sceneadsdk.adcore.ad.loader.AdPositions.layers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCachePool;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.quavafen.colorfulcamera.start.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The rules a position's ad is chosen by: the waterfall's layers and their order, the bidding
 * group's ECPM, the cache pool's expiry. Each item's ECPM tells which one was chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderRulesTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @After
    public void resetServer() throws IOException {
        AppDriver.server().reset();
        AdPositions.clearPool("20002");
    }

    private static class Result extends SimpleAdListener {
        boolean loaded;
        String failed;

        @Override
        public void onAdLoaded() {
            loaded = true;
        }

        @Override
        public void onAdFailed(String msg) {
            failed = msg;
        }
    }

    /**
     * Loads the position on the main screen; returns the chosen ad's ECPM, or -1 when it failed.
     */
    private static double load(AppDriver driver, String position) {
        Result result = new Result();
        AdWorker worker = new AdWorker(driver.top(), new SceneAdRequest(position), null, result);
        worker.load();
        assertTrue(driver.runUntil(() -> result.loaded || result.failed != null, Duration.ofSeconds(10)));
        return result.loaded ? worker.getAdInfo().getEcpm() : -1;
    }

    @Test
    public void layersLoadInOrderAndALayerWhoseSourcesAllFailFallsThrough() {
        AdPositions.serve(
                "9101", layers(item("CSJ", 6, "", 1, 1), item("CSJ", 6, "946009102", 1, 2), item("CSJ", 6, "946009103", 2, 3)),
                "9102", layers(item("CSJ", 6, "", 1, 1), item("NoSuchNetwork", 6, "x", 1, 5), item("CSJ", 6, "946009103", 2, 3)),
                "9103", layers(item("CSJ", 6, "", 1, 1), item("CSJ", 2, "946009104", 2, 2)));
        AppDriver driver = AdPositions.launchToMain();

        assertEquals(2, load(driver, "9101"), 0);
        assertEquals(3, load(driver, "9102"), 0);
        assertEquals(-1, load(driver, "9103"), 0);
    }

    @Test
    public void biddingPicksTheHighestEcpmAndPoolsTheLoser() {
        AdPositions.serve(
                "9301", "{\"adConfig\":[" + item("CSJ", 6, "946009301", 1, 7) + "],\"bidConfigs\":["
                        + item("GDT", 10, "9301", 0, 5) + "," + item("GDT", 10, "9302", 0, 9) + "]}",
                "9302", "{\"adConfig\":[" + item("CSJ", 6, "946009302", 1, 10) + "],\"bidConfigs\":["
                        + item("GDT", 10, "9303", 0, 9) + "]}");
        AppDriver driver = AdPositions.launchToMain();

        assertEquals(9, load(driver, "9301"), 0);
        assertEquals(10, load(driver, "9302"), 0);
        long asked = AdPositions.configRequests("9301");
        assertEquals(7, load(driver, "9301"), 0);
        assertEquals(asked, AdPositions.configRequests("9301"));
    }

    @Test
    public void preloadedAdIsTakenFromThePoolUntilItExpires() {
        AdPositions.serve("9201", layers(item("CSJ", 6, "946009201", 1, 4)));
        AppDriver driver = AdPositions.launchToMain();
        new AdWorker(AppDriver.app(), new SceneAdRequest("9201"), null, null).loadPushCache();
        assertTrue(driver.runUntil(() -> AdCachePool.getInstance().hasCache("9201"), Duration.ofSeconds(10)));

        assertEquals(4, load(driver, "9201"), 0);
        assertEquals(1, AdPositions.configRequests("9201"));

        new AdWorker(AppDriver.app(), new SceneAdRequest("9201"), null, null).loadPushCache();
        assertTrue(driver.runUntil(() -> AdCachePool.getInstance().hasCache("9201"), Duration.ofSeconds(10)));
        // The default expiry is 30 minutes.
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        assertFalse(AdCachePool.getInstance().hasCache("9201"));
        assertEquals(4, load(driver, "9201"), 0);
        assertEquals(3, AdPositions.configRequests("9201"));
    }
}
