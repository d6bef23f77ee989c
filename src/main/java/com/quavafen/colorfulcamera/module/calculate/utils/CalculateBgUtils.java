/*
 * Builds full-screen lock and unlock background bitmaps once per process and caches each in a
 * static field, so later calls return the same bitmap. Each getter classifies the screen by its
 * width-to-height ratio and picks a short or long drawable. Unless the screen is very tall, it
 * crops the top of that drawable to the screen's aspect ratio, then scales the result to the exact
 * screen size. The cache is never cleared, so the screen size seen at the first call fixes the
 * result.
 */
package com.quavafen.colorfulcamera.module.calculate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ScreenUtils;
import com.quavafen.colorfulcamera.R;

public class CalculateBgUtils {
    //锁屏背景
    private static Bitmap lockBgBitmap;
    //解锁背景
    private static Bitmap unlockBgBitmap;


    public static Bitmap getLockBgBitmap(Context context) {
        if (lockBgBitmap == null) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            double screenRatio = (double) screenWidth / (double) screenHeight;
            int type;
            // Ratio buckets: a 1080x1920 screen gives 0.5625 and type 0, 1080x2340 gives about
            // 0.4615 and type 1, and 1080x2520 gives about 0.4286 and type 2. Only type 0 uses the
            // short drawable.
            if (screenRatio >= 0.5625) {
                type = 0;   //矮手机
            } else if (screenRatio < 0.5625 && screenRatio >= 0.4433) {
                type = 1;   //普通手机
            } else {
                type = 2;   //高手机
            }

            Bitmap opsBitmap = BitmapFactory.decodeResource(context.getResources(), type == 0?R.drawable.bg_calculate_lock_short:R.drawable.bg_calculate_lock_long);
            int opsBitmapWidth = opsBitmap.getWidth();
            // This is the height of a source region that has the screen's aspect ratio at the
            // source's full width. For example, a 1080-wide source on a 1080x2340 screen gives
            // 2340. Bitmap.createBitmap throws if this height exceeds the source height.
            int opsBitmapHeight = (int)((double)screenHeight * ((double)opsBitmapWidth / (double)screenWidth));
            if (type != 2) {
                lockBgBitmap = Bitmap.createBitmap(opsBitmap, 0, 0, opsBitmapWidth, opsBitmapHeight);
            } else {
                lockBgBitmap = opsBitmap;
            }
            // Scaling last makes the result exactly screen-sized. For type 2 the whole uncropped
            // source is stretched, so its proportions can change.
            lockBgBitmap = Bitmap.createScaledBitmap(lockBgBitmap, screenWidth, screenHeight, true);
        }
        return lockBgBitmap;
    }

    /**
     * Follows the same steps as getLockBgBitmap, but uses the unlock drawables and its own cache
     * field.
     */
    public static Bitmap getUnlockBgBitmap(Context context) {
        if (unlockBgBitmap == null) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            double screenRatio = (double) screenWidth / (double) screenHeight;
            int type;
            if (screenRatio >= 0.5625) {
                type = 0;   //矮手机
            } else if (screenRatio < 0.5625 && screenRatio >= 0.4433) {
                type = 1;   //普通手机
            } else {
                type = 2;   //高手机
            }

            Bitmap opsBitmap = BitmapFactory.decodeResource(context.getResources(), type == 0?R.drawable.bg_calculate_unlock_short:R.drawable.bg_calculate_unlock_long);
            int opsBitmapWidth = opsBitmap.getWidth();
            int opsBitmapHeight = (int)((double)screenHeight * ((double)opsBitmapWidth / (double)screenWidth));
            if (type != 2) {
                unlockBgBitmap = Bitmap.createBitmap(opsBitmap, 0, 0, opsBitmapWidth, opsBitmapHeight);
            } else {
                unlockBgBitmap = opsBitmap;
            }
            unlockBgBitmap = Bitmap.createScaledBitmap(unlockBgBitmap, screenWidth, screenHeight, true);
        }
        return unlockBgBitmap;
    }
}
