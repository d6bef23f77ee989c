/*
 * Helpers for wallpapers. One reports whether this app's live wallpaper service is the active
 * wallpaper. The other two copy an image into the media store and start a system screen that sets
 * it, reporting back to the activity's onActivityResult under requestCode. setSysWallpaper picks a
 * ROM-specific target and falls back to setWallpaper, which uses the platform crop-and-set screen.
 */
package com.quavafen.wallpaper.manager;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.obraren.wallpapersdk.media.MediaUtil;
import com.obraren.wallpapersdk.utils.RomUtils;

public class WallpaperManager {
    /**
     * Determine is that application wallpaper is selected in system settings.
     * 
     * @param serviceCls
     *            the wallpaper service class
     * @return true if this application wallpaper is selected, else false.
     */
    public static boolean isWallpaperRunning(Context context, Class<?> serviceCls) {
        android.app.WallpaperManager wpManager = android.app.WallpaperManager
                .getInstance(context);
        if (null != wpManager) {
            WallpaperInfo mWallpaperInfo = wpManager.getWallpaperInfo();
            // getWallpaperInfo is null while a static image wallpaper is active, and that case
            // gives false.
            if (null != mWallpaperInfo  && null != context) {
                String mServiceName = mWallpaperInfo.getServiceName();
                String mPackageName = mWallpaperInfo.getPackageName();
                // Service class and package must both match, ignoring case, so another app's
                // service with the same class name does not count.
                if (serviceCls.getName().equalsIgnoreCase(mServiceName)
                        && context.getPackageName().equalsIgnoreCase(
                                mPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 分 厂商设置系统壁纸
     * 
     * @param path
     * @param context
     * @param requestCode
     * @return
     */
    public static boolean setSysWallpaper(String path, Activity context,
            int requestCode) {
        // The image is saved first so the target gets a content Uri it can read; a null Uri goes
        // straight to setWallpaper, which tries the save again.
        Uri uri = MediaUtil.saveImageToMedia(context, path);
        if (null != uri) {
            Intent setIntent = new Intent();
            if (RomUtils.isMiui()) {// 小米
                setIntent.setAction("miui.intent.action.START_WALLPAPER_DETAIL");
                setIntent.setComponent(new ComponentName(
                        "com.android.thememanager",
                        "com.android.thememanager.activity.WallpaperDetailActivity"));
            } else if (RomUtils.isEmui()) {// 华为
                setIntent.setAction(Intent.ACTION_VIEW);
                setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                setIntent.setComponent(new ComponentName(
                        "com.android.gallery3d",
                        "com.android.gallery3d.app.Wallpaper"));
            } else if (RomUtils.isOppo() && Build.VERSION.SDK_INT >= 24) {
                setIntent.setAction(Intent.ACTION_ATTACH_DATA);
                setIntent.setPackage("com.coloros.gallery3d");
            } else if (RomUtils.isVivo()) {
                setIntent.setAction(Intent.ACTION_ATTACH_DATA);
                setIntent.setPackage("com.vivo.gallery");
            } else {
                // ROMs not matched above leave here without using the Uri just saved; setWallpaper
                // saves the image a second time.
                return setWallpaper(path, context, requestCode);
            }
            setIntent.putExtra("mimeType", "image/*");
            setIntent.setDataAndType(uri, "image/*");
            try {
                // If no activity can take the chooser or the launch throws, the exception is
                // logged and the call falls through to setWallpaper.
                context.startActivityForResult(
                        Intent.createChooser(setIntent, "系统设置"), requestCode);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return setWallpaper(path, context, requestCode);
    }

    /**
     * 设置系统壁纸
     * 
     * @param path
     * @param context
     * @param requestCode
     * @return
     */
    public static boolean setWallpaper(String path, Activity context,
            int requestCode) {

        Uri uri = MediaUtil.saveImageToMedia(context, path);
        android.app.WallpaperManager wpManager = android.app.WallpaperManager
                .getInstance(context);
        if (null != wpManager && null != uri) {
            try {
                // The platform throws for a Uri that is not a content Uri; the catch turns that
                // into false.
                Intent intent = wpManager.getCropAndSetWallpaperIntent(uri);
                if (null != intent) {
                    context.startActivityForResult(intent, requestCode);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
