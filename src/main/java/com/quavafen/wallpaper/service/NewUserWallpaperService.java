package com.quavafen.wallpaper.service;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The static wallpaper offered to a new user: a live wallpaper of this app that shows the phone's
 * current wallpaper, so setting it changes nothing the user sees.
 */
public class NewUserWallpaperService extends WallpaperService {

    /**
     * Opens the system's live wallpaper preview for this service; the result comes back to the
     * activity under requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, NewUserWallpaperService.class));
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
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            Drawable drawable = WallpaperManager.getInstance(NewUserWallpaperService.this).getDrawable();
            if (drawable != null) {
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } else {
                canvas.drawColor(Color.BLACK);
            }
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
