package com.quavafen.wallpaper.service;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.quavafen.wallpaper.utils.SpUtil;

/**
 * A theme's picture as a live wallpaper of this app, for ROMs where the system's own picture
 * setting is not offered: start keeps the picture's path and opens the system's live wallpaper
 * preview for this service; the engine draws the kept picture, centre-cropped to the screen.
 */
public class StaticWallpaperService extends WallpaperService {

    private static final String KEY_STATIC_WALLPAPER_PATH = "key_static_wallpaper_path";

    /**
     * The result of the preview comes back to the activity under requestCode.
     */
    public static void start(Activity activity, int requestCode, String path) {
        SpUtil.writeString(KEY_STATIC_WALLPAPER_PATH, path);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, StaticWallpaperService.class));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Engine onCreateEngine() {
        return new StaticEngine();
    }

    private class StaticEngine extends Engine {

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            super.onSurfaceRedrawNeeded(holder);
            draw(holder);
        }

        /**
         * Drawn again when it comes into view, so a picture set while it was running shows.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                draw(getSurfaceHolder());
            }
        }

        private void draw(SurfaceHolder holder) {
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            canvas.drawColor(Color.BLACK);
            Bitmap bitmap = BitmapFactory.decodeFile(SpUtil.readString(KEY_STATIC_WALLPAPER_PATH));
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, centerCrop(bitmap.getWidth(), bitmap.getHeight(),
                        canvas.getWidth(), canvas.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                bitmap.recycle();
            }
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * The part of a picture that fills the screen with the same aspect: for a 1000x1000 picture on
     * a 500x1000 screen, the middle 500x1000.
     */
    static Rect centerCrop(int width, int height, int screenWidth, int screenHeight) {
        if (width * screenHeight > height * screenWidth) {
            int cropWidth = height * screenWidth / screenHeight;
            int left = (width - cropWidth) / 2;
            return new Rect(left, 0, left + cropWidth, height);
        }
        int cropHeight = width * screenHeight / screenWidth;
        int top = (height - cropHeight) / 2;
        return new Rect(0, top, width, top + cropHeight);
    }
}
