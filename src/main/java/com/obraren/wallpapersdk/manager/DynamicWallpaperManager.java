/*
 * Controls the video live wallpaper: stores the video path, mute flag, auto-switch settings and
 * playlist position through SprefUtil, and starts VideoWallpaperService either through the system
 * picker or, when it already runs, through DynamicWallpaperPreviewActivity. The playlist itself
 * lives only in the static mVideoList in memory, while the chosen path and index go to
 * preferences. shouldChangeWallpaper and setPosition can drive rotation: the first decides from
 * the saved set time and frequency whether a switch is due, the second picks an entry and saves it
 * as the current video. changeWallpaper then asks the running service to change.
 */
package com.obraren.wallpapersdk.manager;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.obraren.wallpapersdk.activity.DynamicWallpaperPreviewActivity;
import com.obraren.wallpapersdk.service.VideoWallpaperService;
import com.obraren.wallpapersdk.utils.SprefUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态壁纸管理
 */
public class DynamicWallpaperManager
{

    /**
     * {@link com.obraren.wallpapersdk.activity.DynamicWallpaperPreviewActivity}中的RequestCode
     */
    public static final int REQUEST_CODE_WALLPAPER_PREVIEW = 1024 * 2;

    /**
     * Shared by every caller in the process and never written to preferences, so it is empty after
     * a process restart until setVideoList runs again.
     */
    private static List<String> mVideoList = new ArrayList<>();

    /**
     * 设置是否自动切换视频壁纸，轮询都每个视频
     * {@link DynamicWallpaperManager#setChangeFrequence(long, Context)}
     *
     * @param autoChange
     * @param context
     */
    public static void setAuto(boolean autoChange, Context context)
    {
        SprefUtil.setDynamicWallpaperAuto(autoChange, context);
    }

    public static boolean isAuto(Context context)
    {

        return SprefUtil.isDynamicWallpaperAuto(context);
    }

    /**
     * 是否需要切换壁纸
     * @param context
     * @return
     */
    public static boolean shouldChangeWallpaper(Context context)
    {
        // A switch is due only when auto mode is on, the list is non-empty and the time since the
        // last set reaches the frequency, all in milliseconds; set at 1000 with frequency 60000,
        // it becomes due at 61000 because 61000 - 1000 >= 60000.
        return SprefUtil.isDynamicWallpaperAuto(context) &&
                !mVideoList.isEmpty() &&
                System.currentTimeMillis() - SprefUtil.getDynamicWallpaperSetTime(context) >= SprefUtil.getDynamicWallpaperChangeFrequence(context);
    }

    /**
     * 设置批量自动切换列表
     * @param videoList
     * @param context
     */
    public static void setVideoList(List<String> videoList, Context context)
    {
        // A null or empty list is ignored and the previous list and position stay; otherwise the
        // list is replaced and the current video becomes its first entry.
        if (videoList != null && !videoList.isEmpty()) {
            mVideoList.clear();
            mVideoList.addAll(videoList);
            //设置第一个为播放的那一个
            setPosition(0, context);
        }
    }

    public static List<String> getVideoList()
    {
        // Returns the shared list itself, not a copy, so a caller that changes it changes the
        // rotation.
        return mVideoList == null ? new ArrayList<String>() : mVideoList;
    }

    /**
     * 设置下一个壁纸
     */
    public static void setPosition(int position, Context context)
    {
        if (mVideoList != null && !mVideoList.isEmpty()) {
            // The position wraps around the list size: with 3 videos, position 4 selects index 1,
            // and both that path and the wrapped index are saved.
            int index = position % mVideoList.size();
            SprefUtil.setDynamicWallpaper(mVideoList.get(index), context);
            SprefUtil.setDynamicWallpaperPosition(index, context);
        }
    }

    public static int getPosition(Context context)
    {
        return SprefUtil.getDynamicWallpaperPosition(context);
    }

    /**
     * 设置每次切换的频率
     *
     * @param minLength
     * @param context
     */
    public static void setChangeFrequence(long minLength, Context context)
    {
        SprefUtil.setDynamicWallpaperChangeFrequence(minLength, context);
    }

    public static long getChangeFrequence(Context context)
    {
        return SprefUtil.getDynamicWallpaperChangeFrequence(context);
    }

    /**
     * 设置是否播放声音，壁纸运行中时立即生效
     *
     * @param mute
     * @param context
     */
    public static void setMute(boolean mute, Context context)
    {
        SprefUtil.setDynamicWallpaperMute(mute, context);
        // While the video wallpaper runs, changeVoice is called so the new flag takes effect at
        // once; otherwise it is only stored.
        if (isWallpaperRunning(context))
            VideoWallpaperService.changeVoice(context);
    }

    public static boolean isMute(Context context)
    {
        return SprefUtil.isDynamicWallpaperMute(context);
    }

    /**
     * 获取视频路径
     *
     * @param context 上下文
     * @return
     */
    public static String getVideoSource(Context context)
    {
        return SprefUtil.getDynamicWallpaper(context);
    }

    /**
     * 设置动态壁纸
     * <p>
     * 壁纸切换使用DynamicWallpaperManager.changeWallpaper()方法
     *
     * @param videoPath  视频文件路径
     * @param activity   用于启动设置页面
     * @param requestCode
     * @param listener   监听
     */
    public static void setWallPaper(String videoPath, final boolean mute
            , Activity activity, int requestCode, final WallpaperActionListener listener)
    {
        // Path and mute flag are saved before any screen opens, so the preview or the newly chosen
        // service finds them in preferences.
        SprefUtil.setDynamicWallpaper(videoPath, activity);
        SprefUtil.setDynamicWallpaperMute(mute, activity);
        if (isWallpaperRunning(activity))
        {
            // The preview always uses REQUEST_CODE_WALLPAPER_PREVIEW (2048) and passes the
            // listener, whereas the picker branch uses the caller's requestCode.
            DynamicWallpaperPreviewActivity
                    .startForResult(activity, REQUEST_CODE_WALLPAPER_PREVIEW, listener);
        }
        else
        {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT
                    , new ComponentName(activity, VideoWallpaperService.class));
            try
            {
                activity.startActivityForResult(intent, requestCode);
            }
            catch (Exception e)
            {
                // When the picker can't start, the calling activity's result is set to RESULT_OK
                // instead.
                e.printStackTrace();
                activity.setResult(Activity.RESULT_OK);
            }
        }
    }

    public static void setWallPaper(String videoPath, final boolean mute
            , Fragment fragment, int requestCode, final WallpaperActionListener listener)
    {
        // Uses the Fragment's host activity as the context for storage, the running check and the
        // component name.
        SprefUtil.setDynamicWallpaper(videoPath, fragment.getActivity());
        SprefUtil.setDynamicWallpaperMute(mute, fragment.getActivity());
        if (isWallpaperRunning(fragment.getActivity()))
        {
            DynamicWallpaperPreviewActivity
                    .startForResult(fragment, REQUEST_CODE_WALLPAPER_PREVIEW, listener);
        }
        else
        {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT
                    , new ComponentName(fragment.getActivity(), VideoWallpaperService.class));
            try
            {
                fragment.startActivityForResult(intent, requestCode);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                fragment.getActivity().setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * 壁纸服务是否正在运行
     *
     * @param context
     * @return true 表示正在运行
     */
    public static boolean isWallpaperRunning(Context context)
    {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager != null)
        {
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            // Matches VideoWallpaperService by class and package name, ignoring case; any other
            // live wallpaper or a static one gives false.
            return wallpaperInfo != null && context != null
                    && VideoWallpaperService.class.getName().equalsIgnoreCase(wallpaperInfo.getServiceName())
                    && context.getPackageName().equalsIgnoreCase(wallpaperInfo.getPackageName());
        }
        return false;
    }

    /**
     * 直接切换壁纸
     */
    public static void changeWallpaper(Context context)
    {
        // Acts only while this app's video wallpaper is active; otherwise the call does nothing.
        if (context == null || !isWallpaperRunning(context))
            return;
        VideoWallpaperService.changeWallpaper(context);
    }

    /**
     * 直接切换壁纸
     *
     * @param path 视频文件
     */
    public static void changeWallpaper(String path, Context context)
    {
        // A null context, empty path or inactive wallpaper makes this a no-op; otherwise the path
        // is saved before the service is told to change.
        if (context == null || TextUtils.isEmpty(path) || !isWallpaperRunning(context))
            return;
        //保存文件路径
        SprefUtil.setDynamicWallpaper(path, context);
        VideoWallpaperService.changeWallpaper(context);
    }

    /**
     * 清除壁纸
     *
     * @param context
     */
    public static void clearWallPaper(Context context)
    {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager != null)
        {

            try
            {
                // clear() resets to the system default wallpaper; an IOException is only printed.
                wallpaperManager.clear();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * 壁纸事件监听
     */
    public interface WallpaperActionListener
    {

        /**
         * 点击了应用壁纸按钮
         *
         * @param activity
         */
        void onActionApply(Activity activity);

    }

}
