/*
 * Sets or clears the static phone wallpaper in three ways: through the system crop screen, through
 * a vendor gallery or theme app chosen by RomUtils, or directly with WallpaperManager.setBitmap.
 * The two screen-based methods first copy the image with MediaUtil.saveImageToMedia to get a
 * content Uri another app can open, and setSysWallpaper falls back to the crop route whenever no
 * vendor route applies or starting one fails. The direct method reports its outcome both as a
 * return value and through IWallpaper.onSetWallpaperResult.
 */
package com.obraren.wallpapersdk.manager;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.obraren.wallpapersdk.media.MediaUtil;
import com.obraren.wallpapersdk.service.IWallpaper;
import com.obraren.wallpapersdk.utils.RomUtils;

import java.io.IOException;

/**
 * 手机壁纸管理
 */
public class StaticWallpaperManager
{

    /**
     * 设置壁纸
     * @param sourcePath 本地图片地址
     * @param activity 用于启动系统裁剪设置页面
     */
    public static boolean setWallpaper(String sourcePath, Activity activity, int requestCode)
    {

        // A null Uri, such as when the image could not be saved to media, makes the method return
        // false without opening anything.
        Uri contentUri = MediaUtil.saveImageToMedia(activity, sourcePath);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        if (wallpaperManager == null || contentUri == null)
            return false;
        try
        {
            // true means only that the crop screen was started; whether the wallpaper was set
            // arrives later under requestCode.
            Intent intent = wallpaperManager.getCropAndSetWallpaperIntent(contentUri);
            if (intent != null)
            {
                activity.startActivityForResult(intent, requestCode);
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean setSysWallpaper(String sourcePath, Activity activity, int requestCode)
    {

        Uri contentUri = MediaUtil.saveImageToMedia(activity, sourcePath);
        if (contentUri != null)
        {
            Intent intent = new Intent();
            // Each vendor branch sets an action and a target package; the third branch applies
            // only on API 24 and above, so older devices fall through to the later checks.
            if(RomUtils.isMiui()){
                intent.setAction("miui.intent.action.START_WALLPAPER_DETAIL");
                intent.setComponent(new ComponentName("com.android.thememanager", "com.android.thememanager.activity.WallpaperDetailActivity"));
            } else if(RomUtils.isEmui()){
                intent.setAction(Intent.ACTION_ATTACH_DATA);
                if (Build.VERSION.SDK_INT >= 19) {
                    intent.setPackage("com.android.gallery3d");
                }
            } else if(RomUtils.isOppo() && Build.VERSION.SDK_INT >= 24){
                intent.setAction(Intent.ACTION_ATTACH_DATA);
                intent.setPackage("com.coloros.gallery3d");
            } else if(RomUtils.isVivo()){
                intent.setAction(Intent.ACTION_ATTACH_DATA);
                intent.setPackage("com.vivo.gallery");
            } else {
                // Unrecognized ROMs go straight to the crop route.
                return setWallpaper(sourcePath, activity, requestCode);
            }
            intent.putExtra("mimeType", "image/*");
            intent.setDataAndType(contentUri, "image/*");
            try
            {
                // Wrapped in a chooser so the user can still pick another app; if starting fails,
                // control reaches the crop-route fallback below.
                activity.startActivityForResult(Intent.createChooser(intent,"系统设置"), requestCode);
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return setWallpaper(sourcePath, activity, requestCode);
    }

    /**
     * 直接设置
     * @param sourcePath 本地图片地址
     * @param which
     * @param wallpaperView
     * @return
     */
    public static boolean setWallpaper(String sourcePath, int which, IWallpaper wallpaperView)
    {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(wallpaperView.getContext());
        if (wallpaperManager != null)
        {
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
            // From API 24 the which flags pick the home or lock screen, and the image is applied
            // whole (null crop hint) with backup allowed; earlier versions ignore which and set
            // the single system wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                try
                {
                    wallpaperManager.setBitmap(bitmap, null, true, which);
                    if (wallpaperView != null)
                        wallpaperView.onSetWallpaperResult(true);
                    return true;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                try
                {
                    wallpaperManager.setBitmap(bitmap);
                    if (wallpaperView != null)
                        wallpaperView.onSetWallpaperResult(true);
                    return true;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Reached when the manager is missing or setBitmap throws; the view is told false.
        if (wallpaperView != null)
            wallpaperView.onSetWallpaperResult(false);
        return false;
    }

    /**
     * 清除壁纸
     *
     * @param which 桌面或锁屏
     * @param context
     * @return
     */
    public static boolean clearWallpaper(int which, Context context)
    {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager != null)
        {
            // From API 24 only the screens named in which are cleared; earlier, clear() resets the
            // whole wallpaper and which is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                try
                {
                    wallpaperManager.clear(which);
                    return true;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                try
                {
                    wallpaperManager.clear();
                    return true;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

}
