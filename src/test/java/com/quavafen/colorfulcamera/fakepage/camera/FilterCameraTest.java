package com.quavafen.colorfulcamera.fakepage.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.TakenPicture;
import com.otaliastudios.cameraview.filters.TemperatureFilter;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.main.MainActivity;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MediaStoreProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/**
 * In review mode the home tab offers filter cameras: a shot with the chosen filter, its preview,
 * and saving it to the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterCameraTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    private static AppDriver launchInReview() {
        AppDriver.server().setResponse("tool-appbase-service/api/common/newReviewFakeTabStatus", "{\"data\":true}");
        AppDriver driver = AppDriver.launchAndAgree();
        driver.runUntil(() -> driver.top() instanceof MainActivity, Duration.ofSeconds(10));
        driver.run(Duration.ofSeconds(1));
        driver.letPermissionPromptsWait();
        return driver;
    }

    private static byte[] jpeg() {
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void aShotWithTheChosenFilterIsPreviewedAndSavedToTheAlbum() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        AppDriver driver = launchInReview();
        assertEquals(Arrays.asList("暖阳相机", "冷色相机", "反差相机", "质感相机"),
                AppDriver.texts(driver.top().findViewById(R.id.home_rv_head)));
        // No guide dialog in review mode.
        assertNull(AppDriver.dialog());

        driver.tap("暖阳相机");
        driver.answerPermissions(true);
        assertTrue(driver.top() instanceof FilterCameraActivity);
        CameraView camera = driver.top().findViewById(R.id.camera_filter);
        assertTrue(camera.getFilter() instanceof TemperatureFilter);

        driver.tap("拍照");
        TakenPicture.deliver(camera, jpeg(), 40, 30);
        assertTrue(driver.runUntil(() -> driver.top() instanceof PicturePreviewActivity
                && ((ImageView) driver.top().findViewById(R.id.iv_picture)).getDrawable() instanceof BitmapDrawable,
                Duration.ofSeconds(5)));

        // Storage was refused at the start, so saving asks for it again; the user takes a while.
        driver.tap("保存");
        driver.run(Duration.ofSeconds(1));
        driver.answerPermissions(true);

        assertTrue(AppDriver.toasted("保存成功"));
        File[] album = MediaStoreProvider.album();
        assertEquals(1, album.length);
        assertTrue(album[0].length() > 0);
        assertTrue(driver.top() instanceof FilterCameraActivity);
    }

    @Test
    public void refusingTheCameraKeepsTheHomeTab() {
        AppDriver driver = launchInReview();

        driver.tap("质感相机");
        driver.answerPermissions(false);

        assertTrue(AppDriver.toasted("请同意相机权限"));
        assertTrue(driver.top() instanceof MainActivity);
    }
}
