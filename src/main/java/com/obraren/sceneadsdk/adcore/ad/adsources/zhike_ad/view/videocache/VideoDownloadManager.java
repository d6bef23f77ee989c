/*
 * Downloads video files with FileDownloader into the app cache's video_cache folder, naming each
 * by the MD5 of its URL plus the URL's extension. startDownload tracks each task in
 * sDownloadingList and adds a finish listener that removes it again, then calls the caller's
 * callback. pauseAllTasks pauses running tasks and records their URL, file name and first finish
 * listener; resumePausedTasks starts new tasks from those records. The list methods are
 * synchronized on the class, and the finish listener takes the same lock.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.videocache;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频下载器
 *
 */
public class VideoDownloadManager {

    /**
     * log tag
     */
    private static final String TAG = "xmscenesdk_zhike_video_cache";

    /**
     * 正在下载的任务列表
     */
    private static final List<BaseDownloadTask> sDownloadingList = new ArrayList<>();

    /**
     * 缓存目录名称
     */
    private static final String CACHE_DIRECTORY_NAME = "video_cache";

    /**
     * 暂停的 task 记录
     */
    private static final List<PauseTaskRecord> mPauseRecordList = new ArrayList<>();

    /**
     * Enough to restart a paused task: URL, bare file name (startDownload puts it back under the
     * video cache folder) and the finish listener, held weakly; if it was collected the task
     * resumes with no callback.
     */
    public static final class PauseTaskRecord {
        private String mUrl;
        private String mName;
        private WeakReference<BaseDownloadTask.FinishListener> mFinishListenerWeakReference;

        private PauseTaskRecord() {}
    }

    /**
     * 获得应用视频缓存文件夹
     *
     * @return /data/app_package_name/cache/video_cache
     */
    public static String getVideoCacheDir() {
        return getAppCacheDir() + File.separator + CACHE_DIRECTORY_NAME;
    }

    public static String getVideoCachePath(String cacheFileName) {
        return getVideoCacheDir() + File.separator + cacheFileName;
    }

    /**
     * 获得应用根目录
     * @return /data/app_package_name/cache
     */
    public static String getAppCacheDir() {
        return SceneAdSdk.getApplication().getCacheDir().getAbsolutePath();
    }

    /**
     * 通过视频地址解析出文件存储的名称
     *
     * @param videoUrl 视频地址
     * @return 存储文件名
     */
    public static String getCacheFileName(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        int suffixIndex = videoUrl.lastIndexOf(".");
        final String suffix = suffixIndex > videoUrl.lastIndexOf("/") ? videoUrl.substring(suffixIndex) : "";
        final String md5 = EncodeUtils.getMD5(videoUrl);
        final String cacheFileName = md5 + suffix;
        return cacheFileName;
    }

    /**
     * 通过视频地址，获得缓存的 path
     *
     * @param cacheFileName 视频地址
     * @return 视频本地存储路径
     */
    public static String getCachedFilePath(String cacheFileName) {
        // The argument is hashed as a URL by getCacheFileName, so this yields the same path
        // cacheVideo passed to startDownload.
        return getVideoCachePath(getCacheFileName(cacheFileName));
    }

    public static synchronized void pauseAllTasks() {
        // Iterates over a copy because pausing can trigger the finish listener, which removes the
        // task from sDownloadingList; the class lock is reentrant, so that removal can run on this
        // thread mid-loop.
        for (BaseDownloadTask task : new ArrayList<>(sDownloadingList)) {
            if (task.isRunning()) {
                task.pause();

                PauseTaskRecord taskRecord = new PauseTaskRecord();
                taskRecord.mUrl = task.getUrl();
                taskRecord.mName = new File(task.getPath()).getName();
                // Tasks made by startDownload have exactly one finish listener, its wrapper
                // lambda, which still holds the caller's callback.
                if (task instanceof DownloadTask) {
                    DownloadTask downloadTask = (DownloadTask) task;
                    if (downloadTask.getFinishListenerList() != null && downloadTask.getFinishListenerList().size() > 0) {
                        taskRecord.mFinishListenerWeakReference = new WeakReference<>(downloadTask.getFinishListenerList().get(0));
                    }
                }
                mPauseRecordList.add(taskRecord);
            }
        }
        // Tasks that were not running are dropped without a record, so resumePausedTasks never
        // restarts them.
        sDownloadingList.clear();
    }

    public static synchronized void resumePausedTasks() {
        for (PauseTaskRecord taskRecord : mPauseRecordList) {
            BaseDownloadTask.FinishListener finishListener = null;
            if (taskRecord.mFinishListenerWeakReference != null) {
                finishListener = taskRecord.mFinishListenerWeakReference.get();
            }
            LogUtils.logi(null, "resume task : " + taskRecord.mUrl + " name : " + taskRecord.mName);
            // Creates a fresh task. Its new wrapper removes it when it ends and then calls the
            // recorded old wrapper, which tries the same removal and then reaches the caller's
            // original callback.
            startDownload(taskRecord.mUrl, taskRecord.mName, finishListener);
        }
        // Cleared after all restarts, so a second resume without a pause does nothing.
        mPauseRecordList.clear();
    }

    /**
     * 开始一个下载任务
     *
     * @param url      下载地址
     * @param callback 任务结束回调
     */
    public static synchronized void startDownload(String url, String targetName, final BaseDownloadTask.FinishListener callback) {
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(url);
        // The whole method holds the class lock, so pauseAllTasks cannot run until start() below
        // has been called.
        sDownloadingList.add(task);
        task.setPath(getVideoCachePath(targetName))
                .setTag(url) // 利用 setTag 存储 url，方便错误回调中日志打印
                .setSyncCallback(true)
                .setAutoRetryTimes(3)
                .setCallbackProgressMinInterval(1000)
                .addFinishListener(task1 -> {
                    synchronized (VideoDownloadManager.class) {
                        sDownloadingList.remove(task1);
                    }
                    if (callback != null) {
                        callback.over(task1);
                    }
                })
                .setListener(new FileDownloadSampleListener() {
                    // These overrides only write log lines, naming the task by its tag, which
                    // holds the URL.
                    @Override
                    public void b(BaseDownloadTask task) {
                        LogUtils.logi(TAG, "download name : " + task.getTag() + " completed");
                    }

                    @Override
                    public void f(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.logi(TAG, "download name : " + task.getTag() + " paused");
                    }

                    @Override
                    public void d(BaseDownloadTask task, Throwable e) {
                        LogUtils.loge(TAG, "download name : " + task.getTag() + " error and try to start next, error details : " + e.getMessage());
                        LogUtils.logw(TAG, "download name : " + task.getTag() + " error and call finishListener.over(task);");
                    }

                    @Override
                    public void i(BaseDownloadTask task, Throwable e, int retryingTimes, int soFarBytes) {
                        LogUtils.logw(TAG, "download name : " + task.getTag() + " retry " + retryingTimes + " thread : " + Thread.currentThread());
                    }

                    @Override
                    public void h(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.logi(TAG, "download name : " + task.getTag() + " progress : totalBytes " + totalBytes + " soFarBytes " + soFarBytes);
                    }

                    @Override
                    public void k(BaseDownloadTask task) {
                        LogUtils.logi(TAG, "download name : " + task.getTag() + " warn");
                    }

                });
        task.start();
    }
}
