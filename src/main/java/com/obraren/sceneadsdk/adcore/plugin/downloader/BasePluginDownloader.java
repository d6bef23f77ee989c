/*
 * Provides shared download-and-verify logic for one plugin file. Subclasses implement doDownload
 * and must call finishDownload when a download ends or notifyDownloadFailed when it fails.
 * startDownload counts each attempt before delegating. finishDownload checks the local file
 * against the bean's MD5, deleting the file and starting again while retries remain. The outcome
 * reaches the IDownloadCallback as onDownloadDone with the plugin id and path, or as
 * onDownloadFail with a reason.
 */
package com.obraren.sceneadsdk.adcore.plugin.downloader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;

/**
 *
 * Base downloader
 */

public abstract class BasePluginDownloader implements IDownloader {

    public static final int MAX_DOWNLOAD_TIMES = 3;
    private static final String TAG = "PluginDownloader";
    /**
     * Number of attempts started so far; every startDownload raises it, including retries.
     */
    private int mCurrentDownloadTimes;
    protected IDownloadCallback mCallback;

    private String mFileLocalPath;
    private PluginListBean mPluginBean;
    public Context mContext;

    public BasePluginDownloader(Context context, PluginListBean bean, String filePath){
        mFileLocalPath = filePath;
        mPluginBean = bean;
        mContext = context;
        mCurrentDownloadTimes = 0;
    }

    @Override
    public void setCallback(IDownloadCallback callback) {
        mCallback = callback;
    }

    @Override
    public void startDownload() {
        mCurrentDownloadTimes ++;

        doDownload(getUrl(), mFileLocalPath);
    }

    public abstract void doDownload(String url, String filePath);

    public void retryDownload() {
        startDownload();
    }

    /**
     * The count is raised before each attempt, so after the first attempt it is 1. Retries are
     * allowed while it is at most 3, giving at most four attempts through finishDownload (counts
     * 1, 2, 3, 4).
     */
    public boolean canRetry() {
        return mCurrentDownloadTimes <= MAX_DOWNLOAD_TIMES;
    }

    /**
     * A missing or unreadable file counts as invalid; otherwise the MD5 comparison ignores case,
     * so upper- and lower-case hex digits both match.
     */
    public boolean isLocalFileValid() {
        File file = new File(mFileLocalPath);
        if (!file.exists() || !file.canRead()) {
            return false;
        }
        String md5 =  PluginUtils.fileMD5(file);
        return getMd5().equalsIgnoreCase(md5);
    }

    public void deleteLocalFile() {
        File file = new File(mFileLocalPath);
        if (!file.exists() || !file.canWrite()) {
            return;
        }
        file.delete();
    }

    public int getCurrentDownloadTimes() {
        return mCurrentDownloadTimes;
    }

    public String getMd5() {
        return mPluginBean.getMd5();
    }

    public int getPlugin() {
        return mPluginBean.getPlugin();
    }

    public String getUrl() {
        return mPluginBean.getUrl();
    }

    public void logInfo(String msg) {
        LogUtils.logi(TAG, msg);
    }

    public void logWarning(String msg) {
        LogUtils.logw(TAG, msg);
    }

    public void notifyDownloadFailed(String reason) {
        logWarning("plugin download failed : " + getUrl());
        if(mCallback != null) {
            mCallback.onDownloadFail(reason);
        }
    }

    /**
     * canRetry is read before any retry raises the count. An invalid file is deleted and then
     * either restarted or, with no retries left, reported as failed. A retry suppresses both
     * callbacks, so only the final attempt reports.
     */
    public void finishDownload() {
        boolean isRetry = false;
        boolean canRetry = canRetry();
        boolean isValid = isLocalFileValid();
        if (!isValid) {
            deleteLocalFile();
            if (canRetry) {
                isRetry = true;
                retryDownload();
            }
        }

        if (!isRetry) {
            if (isValid) {
                if(mCallback != null) {
                    mCallback.onDownloadDone(getPlugin(), mFileLocalPath);
                }
            } else {
                // 重试达到上限
                notifyDownloadFailed("重试次数达上限 " + MAX_DOWNLOAD_TIMES);
            }
        }
    }
}
