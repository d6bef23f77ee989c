/*
 * Fetches theme media. A video goes through the system DownloadManager and images through Glide's
 * download-only path, and each is written to a path that ThemeDataUtil supplies. A static id
 * tracks one video download at a time; downloadVideo cancels the tracked download before it
 * enqueues a new one. After a video has downloaded, ondDwnloadThemeDataBroadcastReceiver splits it
 * with MediaManager, can set the extracted audio as the system ringtone, and records success in
 * the stored theme data.
 */
package com.quavafen.wallpaper.media;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.function.BooleanConsumer;
import com.annimon.stream.function.Consumer;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.base.utils.FileUtils;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.SystemUtil;
import com.quavafen.wallpaper.utils.ThemeDataUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ThemeDownloadManager {
    /**
     * Id of the tracked video download, with -1 for none; read and written by cancelDownloadVideo,
     * downloadVideo and getVideoDownloadID.
     */
    private static long mVideoDownloadID = -1;

    /**
     * 停止下载视频
     */
    public static void cancelDownloadVideo(){
        if (mVideoDownloadID == -1) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        // Negative ids other than -1 are never passed to remove, but they are still reset to -1
        // below.
        if(mVideoDownloadID >= 0){
            downloadManager.remove(mVideoDownloadID);
        }
        mVideoDownloadID = -1;
    }

    /**
     * 下载video，返回ID（可以通过这个ID查询下载状态）
     * @param url video url
     * @return 下载ID
     */
    public static long downloadVideo(String url){
        // Any download still tracked is dropped first, so at most one video download is tracked.
        cancelDownloadVideo();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        File file = new File(ThemeDataUtil.getOriginCurrentSettingThemeVideoPath());
        if (file.exists()) {
            file.delete();
        }
        request.setDestinationUri(Uri.fromFile(file));

        request.setTitle("主题");
        DownloadManager downloadManager = (DownloadManager)Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // If enqueue throws, -1 is stored and returned, the same value getVideoDownloadID
            // reports when there is no download.
            mVideoDownloadID = downloadManager.enqueue(request);
        } catch (Exception e) {
            mVideoDownloadID = -1;
            e.printStackTrace();
        }
        return mVideoDownloadID;
    }

    /**
     * 获取视频下载的downloadID；若当前没有视频下载，返回-1;
     * @return downloadID
     */
    public static long getVideoDownloadID(){
        return mVideoDownloadID;
    }

    /**
     * 下载图片
     * @param originUrl 图片url
     */
    public static void downloadImage(String originUrl) {
        // Glide downloads originUrl into its own cache file, and onResourceReady copies that file
        // to the current theme's image path. After a copy that does not throw, the theme's image
        // is marked as downloaded. A failed copy is only printed and leaves the theme unchanged.
        Glide.with(Utils.getApp())
                .downloadOnly().load(originUrl)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        File destinyFile = new File(ThemeDataUtil.getCurrentSettingThemeImagePath());
                        if (destinyFile.exists()) {
                            destinyFile.delete();
                        }

                        try (FileChannel source = new FileInputStream(resource).getChannel();
                             FileChannel destination = new FileOutputStream(destinyFile).getChannel()) {
                            // The stored flag is set only after the copy call returns without
                            // throwing.
                            destination.transferFrom(source, 0, source.size());
                            ThemeData downloadingTheme = ThemeDataUtil.getCurrentSettingTheme();
                            downloadingTheme.setImageDownloadSuccess(true);
                            ThemeDataUtil.put(downloadingTheme);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * video下载完毕后的处理；音视频分离、生成铃声等
     * @param error 结果回调
     * @param setRingTone true-设置铃声
     */
    public static void ondDwnloadThemeDataBroadcastReceiver(BooleanConsumer error, boolean setRingTone){
        // Does file and media work on the calling thread and posts the result to the UI thread, once:
        // false at the first failed step, else true.
        ThemeData downloadedTheme = ThemeDataUtil.getCurrentSettingTheme();
        // The target audio and video files are deleted before the split, so no earlier output
        // remains if the split fails.
        ThemeDataUtil.deleteOldAudioFile();
        String audioPath = ThemeDataUtil.genCurrentSettingThemeAudioPath(downloadedTheme.getTemplateName());

        FileUtils.deleteFile(audioPath);
        FileUtils.deleteFile(ThemeDataUtil.getCurrentSettingThemeVideoPath());
        // Reads the original downloaded video and writes its audio track and its video track to
        // separate paths. A false result posts false and leaves the theme unmarked.
        if (!MediaManager.separateVideo(ThemeDataUtil.getOriginCurrentSettingThemeVideoPath(),
                audioPath,
                ThemeDataUtil.getCurrentSettingThemeVideoPath())) {
            ThreadUtils.runInUIThread(() -> error.accept(false));
            return;
        }
        // A video without sound leaves no audio file, and the ringtone stays as it is.
        if(setRingTone && new File(audioPath).exists()) {
            // The current default ringtone path is saved before the ringtone is replaced with the
            // extracted audio.
            SystemUtil.savaDefaultRingtonePath(Utils.getApp());
            if (!SystemUtil.setSystemRingtone(Utils.getApp(),
                    audioPath)) {
                ThreadUtils.runInUIThread(() -> error.accept(false));
                return;
            }
        }
        // Reached only when the split succeeded and, if it was requested, the ringtone was set.
        // The theme is marked and stored before true is posted.
        downloadedTheme.setVideoDownloadSuccess(true);
        ThemeDataUtil.put(downloadedTheme);
        ThreadUtils.runInUIThread(() -> error.accept(true));
    }

    /**
     * download image
     * @param originUrl 原始图片url
     * @param path 图片保存地址绝对路径
     * @param onFileListener 图片保存地址的file File对象可能为null
     */
    public static void downloadImage(String originUrl, String path, Consumer<File> onFileListener) {
        // Same download-and-copy steps as the other overload, but to a path the caller gives, with
        // the outcome reported through onFileListener.
        Glide.with(Utils.getApp())
                .downloadOnly().load(originUrl)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load reports null, the same value a failed copy reports, so
                        // null always means no usable file at path.
                        if (onFileListener != null) {
                            onFileListener.accept(null);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // Any existing file at path is removed before the copy writes the new one.
                        File destinyFile = new File(path);
                        if (destinyFile.exists()) {
                            destinyFile.delete();
                        }

                        try (FileChannel source = new FileInputStream(resource).getChannel();
                             FileChannel destination = new FileOutputStream(destinyFile).getChannel()) {
                            destination.transferFrom(source, 0, source.size());
                            if (onFileListener != null) {
                                onFileListener.accept(destinyFile);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            if (onFileListener != null) {
                                onFileListener.accept(null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (onFileListener != null) {
                                onFileListener.accept(null);
                            }
                        }
                    }
                });
    }
}
