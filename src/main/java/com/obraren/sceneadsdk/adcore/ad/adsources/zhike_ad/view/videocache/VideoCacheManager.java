/*
 * Keeps video files and preloaded players ready for ad playback. Files go through
 * VideoDownloadManager, which names them from the URL, so cacheVideo, getCachedVideo and
 * isVideoCached all resolve the same path under the app cache's video_cache folder.
 * prepareMediaPlayer builds a MediaPlayerAdWrapper, starts preparing it asynchronously and stores
 * it by URL. peekCachedMediaPlayer hands that player to the caller, and a delayed task releases it
 * if it has not been taken within five minutes.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.videocache;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 直客视频缓存管理器
 *
 */
public class VideoCacheManager {

    public static final String CACHE_DIR = "video_cache";
    /**
     * 预加载 mediaPlayer 时，预设的要缓存的时间，过时就清除此项缓存
     */
    public static final int MAX_MEDIA_PLAYER_CACHE_TIME = 5 * 60 * 1000;

    /**
     * Players keyed by the URL they were prepared from; while in this map a player is released by
     * clearMediaPlayerCache or when replaced.
     */
    private Map<String, MediaPlayer> mMediaPlayerMap;
    private File mCacheDir;

    private static VideoCacheManager sInstance;

    /**
     * The first Context passed creates the instance; later contexts are ignored.
     */
    public static VideoCacheManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoCacheManager(context);
        }

        return sInstance;
    }

    private VideoCacheManager(Context context) {
        String cacheRoot = context.getCacheDir().getAbsolutePath();
        mCacheDir = new File(cacheRoot, CACHE_DIR);
        if (!mCacheDir.exists()) {
            // 创建目录
            mCacheDir.mkdirs();
        }

        mMediaPlayerMap = new HashMap<>();
    }

    /**
     * 预加载视频，参考{@link #prepareMediaPlayer(Context, String)}，{@link #peekCachedMediaPlayer(String)}
     */
    public void cacheVideo(final String videoUrl) {
        LogUtils.logi(null, "cache video : " + videoUrl);

        String targetFilePath = VideoDownloadManager.getCacheFileName(videoUrl);
        // The finish callback is empty, so callers find the file later through isVideoCached or
        // getCachedVideo.
        VideoDownloadManager.startDownload(videoUrl, targetFilePath, task -> {});
    }

    public String getCachedVideo(String videoUrl) {
        return VideoDownloadManager.getCachedFilePath(videoUrl);
    }

    /**
     * 视频缓存文件是否存在且可读
     */
    public boolean isVideoCached(String videoUrl) {
        String cachedFilePath = VideoDownloadManager.getCachedFilePath(videoUrl);
        File file = new File(cachedFilePath);
        return file.exists() && file.canRead();
    }

    /**
     * 预加载 mediaPlayer
     */
    public void prepareMediaPlayer(Context context, String url) {
        // The wrapper keeps prepared, size or error callbacks fired during prepareAsync until
        // whoever peeks the player sets its listeners.
        MediaPlayerAdWrapper mediaPlayer = new MediaPlayerAdWrapper();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE);
            mediaPlayer.setAudioAttributes(builder.build());
        } else {
            //noinspection deprecation
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // 设置 mediaPlayer source
        boolean prepared = false;
        try {
            Uri netUri = Uri.parse(url);
            Log.i(null, "prepare MediaPlayer from net " + netUri);
            mediaPlayer.setDataSource(context, netUri);
            // Only means the source was accepted; on IOException the player is released and
            // nothing is cached.
            prepared = true;
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }

        if (prepared) {
            // 开始异步加载 mediaPlayer
            mediaPlayer.prepareAsync();

            // 缓存 mediaPlayer
            MediaPlayer previous = mMediaPlayerMap.put(url, mediaPlayer);
            if (previous != null) {
                previous.release();
            }

            // 预设缓存清理 runnable
            ThreadUtils.runInUIThreadDelayed(new ClearCacheRunnable(url), MAX_MEDIA_PLAYER_CACHE_TIME);
        }
    }

    /**
     * Removing hands ownership to the caller, so clearMediaPlayerCache can no longer release this
     * player and the caller must.
     */
    public MediaPlayer peekCachedMediaPlayer(String videoUrl) {
        if (isMediaPlayerCached(videoUrl)) {
            return mMediaPlayerMap.remove(videoUrl);
        }

        return null;
    }

    public boolean isMediaPlayerCached(String videoUrl) {
        return mMediaPlayerMap.containsKey(videoUrl);
    }

    public void clearMediaPlayerCache(String cacheKey) {
        MediaPlayer mediaPlayer = mMediaPlayerMap.remove(cacheKey);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * 暂停直客广告缓存下载
     */
    public void pauseCacheDownload() {
        LogUtils.logw(null, "暂停直客广告缓存下载");
        // 下载工具，暂停下载
        VideoDownloadManager.pauseAllTasks();
    }

    /**
     * 恢复直客广告缓存下载
     */
    public void resumeCacheDownload() {
        LogUtils.logw(null, "恢复直客广告缓存下载");

        // 下载工具，恢复下载
        VideoDownloadManager.resumePausedTasks();
    }

    /**
     * Posted to the UI thread by prepareMediaPlayer; runs once after the delay and clears whatever
     * player is then stored under its key.
     */
    public final class ClearCacheRunnable implements Runnable {

        private final String mCacheKey;

        public ClearCacheRunnable(String cacheKey) {
            this.mCacheKey = cacheKey;

            LogUtils.logi(null, "start clearMediaPlayerCache delay task, time out : " + MAX_MEDIA_PLAYER_CACHE_TIME + "ms");
        }

        @Override
        public void run() {
            LogUtils.logi(null, "do clearMediaPlayerCache task now");
            clearMediaPlayerCache(mCacheKey);
        }
    }
}
