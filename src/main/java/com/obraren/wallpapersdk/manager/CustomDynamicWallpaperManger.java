/*
 * Starts the custom image live wallpaper from a caller's Activity or Fragment, choosing between a
 * preview screen and the system live-wallpaper picker. Each entry point first sets the static
 * CustomWallpaperService.bUserSysSource flag, and the file-based ones also save the image path
 * through SprefUtil, so the preview and the service can read the source later. If
 * isWallpaperRunning finds this package's CustomWallpaperService already active, the preview
 * activity opens; otherwise the system picker opens with the service preselected. Results come
 * back to the caller under the given requestCode.
 */
package com.obraren.wallpapersdk.manager;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obraren.wallpapersdk.activity.CustomDynamicWallpaperPreviewActivity;
import com.obraren.wallpapersdk.service.CustomWallpaperService;
import com.obraren.wallpapersdk.utils.SprefUtil;

/**
 * 自定义壁纸管理
 */
public class CustomDynamicWallpaperManger
{

    /**
     * 设置壁纸源
     * @param sourcePath 壁纸文件路径
     * @param activity
     * @param requestCode
     */
    public static void setWallpaper(String sourcePath, Activity activity, int requestCode)
    {
        //传入的activity不能为null
        if (activity == null)
        {
            return;
        }
        // false tells the preview and the service to use the saved file path rather than the
        // system wallpaper, and the path is stored before either screen opens.
        CustomWallpaperService.bUserSysSource=false;
        SprefUtil.setCustomDynamicWallpaper(sourcePath,activity);
        if (isWallpaperRunning(activity))
        {
            CustomDynamicWallpaperPreviewActivity.startForResult(activity, requestCode);
        }
        else
        {
            // ACTION_CHANGE_LIVE_WALLPAPER with EXTRA_LIVE_WALLPAPER_COMPONENT opens the system
            // picker with this service preselected.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, CustomWallpaperService.class));
            try
            {
                activity.startActivityForResult(intent, requestCode);
            }
            catch (Exception e)
            {
                // If the picker can't be started, the stack trace is printed and the calling
                // activity's result is set to RESULT_OK.
                e.printStackTrace();
                activity.setResult(Activity.RESULT_OK);
            }
        }
    }

    public static void setWallpaper(String sourcePath, Fragment fragment, int requestCode)
    {
        //传入的fragment不能为null
        if (fragment == null)
        {
            return;
        }
        CustomWallpaperService.bUserSysSource=false;
        // The Fragment's context is used for storage, the running check and the component name;
        // the flow otherwise matches the Activity overload.
        SprefUtil.setCustomDynamicWallpaper(sourcePath,fragment.getContext());
        if (isWallpaperRunning(fragment.getContext()))
        {
            CustomDynamicWallpaperPreviewActivity.startForResult(fragment, requestCode);
        }
        else
        {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(fragment.getContext(), CustomWallpaperService.class));
            try
            {
                fragment.startActivityForResult(intent, requestCode);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (fragment.getActivity() != null) {
                    fragment.getActivity().setResult(Activity.RESULT_OK);
                }
            }
        }
    }

    public static void setWallpaperBySysSource(Activity activity, int requestCode)
    {
        //传入的activity不能为null
        if (activity == null)
        {
            return;
        }
        //检查相关权限
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            // Without READ_EXTERNAL_STORAGE granted, the method returns without setting the flag
            // or opening any screen.
            return;
        }
        // true makes the preview and the service use the system's current wallpaper instead of a
        // saved path, so no path is stored here.
        CustomWallpaperService.bUserSysSource=true;
        if (isWallpaperRunning(activity))
        {
            CustomDynamicWallpaperPreviewActivity.startForResult(activity, requestCode);
        }
        else
        {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, CustomWallpaperService.class));
            try
            {
                activity.startActivityForResult(intent, requestCode);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                activity.setResult(Activity.RESULT_OK);
            }
        }
    }

    public static void setWallpaperBySysSource(Fragment fragment, int requestCode)
    {
        //传入的fragment不能为null
        if (fragment == null)
        {
            return;
        }
        CustomWallpaperService.bUserSysSource=true;
        if (isWallpaperRunning(fragment.getContext()))
        {
            CustomDynamicWallpaperPreviewActivity.startForResult(fragment, requestCode);
        }
        else
        {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(fragment.getContext(), CustomWallpaperService.class));
            try
            {
                fragment.startActivityForResult(intent, requestCode);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (fragment.getActivity() != null) {
                    fragment.getActivity().setResult(Activity.RESULT_OK);
                }
            }
        }
    }

    /**
     * 获取壁纸路径
     * @param context
     * @return
     */
    public static String getWallpaperSource(Context context)
    {
        // Returns the path last saved by setWallpaper; the preview decodes it when bUserSysSource
        // is false.
        return SprefUtil.getCustomDynamicWallpaper(context);
    }

    /**
     * 是否正在运行自定义壁纸
     * @param context
     * @return
     */
    public static boolean isWallpaperRunning(Context context)
    {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager != null)
        {
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            // True only when a live wallpaper is set and both its service class name and package
            // match CustomWallpaperService in this app, compared ignoring case; a static wallpaper
            // gives null info and so false.
            return wallpaperInfo != null && context != null
                    && CustomWallpaperService.class.getName().equalsIgnoreCase(wallpaperInfo.getServiceName())
                    && context.getPackageName().equalsIgnoreCase(wallpaperInfo.getPackageName());
        }
        return false;
    }

}
