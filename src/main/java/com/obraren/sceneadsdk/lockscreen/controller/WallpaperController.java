/*
 * Holds wallpaper images for the whole process: a blurred launcher wallpaper behind a
 * SoftReference and the last launcher wallpaper drawable. It can also read the current system
 * wallpaper directly. The getters and setters for the stored values are synchronized on the single
 * instance.
 */
package com.obraren.sceneadsdk.lockscreen.controller;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * 壁纸管理
 *
 */

public class WallpaperController {
    private static volatile WallpaperController sIns;
    private Context mContext;
    /**
     * The SoftReference lets the garbage collector reclaim the bitmap when memory is low, so the
     * getter can return null even after a set.
     */
    private SoftReference<Bitmap> mBlurLaunchWallPaperRef;
    private Drawable mLastLauncherWallpaper;

    private WallpaperController(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the application context from the first call is kept.
     */
    public static WallpaperController getInstance(Context context) {
        if (sIns == null) {
            synchronized (WallpaperController.class) {
                if (sIns == null) {
                    sIns = new WallpaperController(context);
                }
            }
        }
        return sIns;
    }


    public synchronized Bitmap getBlurLaunchWallpaper() {
        // This returns null if nothing was set, if null was set, or if the bitmap was reclaimed.
        return mBlurLaunchWallPaperRef == null ? null : mBlurLaunchWallPaperRef.get();
    }

    public synchronized Drawable getLastLauncherWallpaper() {
        return mLastLauncherWallpaper;
    }

    public Drawable getLauncherWallpaper() {
        // Each call reads the wallpaper from WallpaperManager and stores nothing. Callers keep a
        // copy with setLastLauncherWallpaper.
        return WallpaperManager.getInstance(mContext).getDrawable();
    }

    /**
     * @param bitmap 可能为空
     */
    public synchronized void setBlurLaunchWallpaper(Bitmap bitmap) {
        mBlurLaunchWallPaperRef = new SoftReference<Bitmap>(bitmap);
    }

    public synchronized void setLastLauncherWallpaper(Drawable drawable) {
        mLastLauncherWallpaper = drawable;
    }

}
