/*
 * Downloads a plugin file with the FileDownloader library and adds a no-progress watchdog on top
 * of the base retry logic. The j and h listener callbacks restart a 3 second timer on a Handler.
 * If the timer expires, or the task reports an error, notifyDownloadFailed releases the task and
 * either starts a new attempt or reports final failure. The b callback releases the task and hands
 * over to the base finishDownload for MD5 verification.
 */
package com.obraren.sceneadsdk.adcore.plugin.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.adcore.plugin.utils.PluginUploadStatisticsUtil;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;

/**
 * File download implement
 */
public class ThirdPartFileDownloader extends BasePluginDownloader {

    private BaseDownloadTask mCurrentTask;

    // 无响应算下载失败
    private static final long DURATION_NO_RESPONSE = 3000; // 3秒

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the downloader, and its timeout runs on that thread.
     */
    private TimeoutHandler mTimeoutHandler = new TimeoutHandler();

    private static final int ACTION_TIME_OUT = 1;

    public ThirdPartFileDownloader(Context context, PluginListBean bean, String filePath) {
        super(context, bean, filePath);
    }

    @Override
    public void doDownload(String url, String filePath) {
        File file = new File(filePath);
        // Each attempt creates a new task that replaces mCurrentTask. The library's own three
        // automatic retries happen inside one attempt and do not raise the base class attempt
        // count.
        mCurrentTask = FileDownloader.getImpl().create(url)
                .setPath(filePath)
                .setTag(file.getName())
                .setCallbackProgressMinInterval(1000)
                .setSyncCallback(true)
                .setAutoRetryTimes(3)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    public void j(BaseDownloadTask task) {
                        super.j(task);
                        // The timer starts only once one of these callbacks fires, so a task that
                        // never calls them is not timed out.
                        ThirdPartFileDownloader.this.mTimeoutHandler.restartTimeout(ThirdPartFileDownloader.this.mTimeoutHandler);
                    }

                    @Override
                    public void h(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.h(task, soFarBytes, totalBytes);
                        ThirdPartFileDownloader.this.mTimeoutHandler.restartTimeout(ThirdPartFileDownloader.this.mTimeoutHandler);
                    }

                    @Override
                    public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                        super.retry(task, ex, retryingTimes, soFarBytes);
                    }

                    @Override
                    public void b(BaseDownloadTask task) {
                        super.b(task);
                        finishDownload();
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        notifyDownloadFailed(e.getMessage());
                    }
                });

        // 开始下载
        mCurrentTask.start();

    }

    /**
     * Pausing the task, clearing its listener and cancelling the timer detach this attempt before
     * the next one starts, so a pending timeout cannot fail the new attempt.
     */
    private void releaseCurrentTask() {
        mCurrentTask.pause();
        mCurrentTask.setListener(null);
        mTimeoutHandler.cancelTimeout(mTimeoutHandler);
    }


    /**
     * Overrides the base failure path to retry while canRetry holds. Only when attempts are used
     * up is the no-response statistic uploaded and the callback told. The base finishDownload also
     * ends here for an invalid file with no retries left, where canRetry is already false.
     */
    @Override
    public void notifyDownloadFailed(String reason) {
        releaseCurrentTask();
        if (canRetry()) {
            LogUtils.logw(null, "reDownload " + getCurrentDownloadTimes());
            retryDownload();
        } else {
            LogUtils.loge(null, "onDownloadFailed time max  " + getCurrentDownloadTimes());
            PluginUploadStatisticsUtil.uploadDownloadNoResponseStatistics(mContext, getUrl());
            super.notifyDownloadFailed(reason);
        }
    }

    @Override
    public void finishDownload() {
        // Releasing first stops the timer; the base method may then start a retry or call the
        // overridden notifyDownloadFailed.
        releaseCurrentTask();
        super.finishDownload();
    }

    public final class TimeoutHandler extends Handler {
        private TimeoutHandler() {
        }

        public void restartTimeout(TimeoutHandler handler) {
            handler.reStartTimer();
        }

        public void cancelTimeout(TimeoutHandler handler) {
            handler.removeTimer();
        }

        private void reStartTimer() {
            removeMessages(ACTION_TIME_OUT);
            sendEmptyMessageDelayed(ACTION_TIME_OUT, DURATION_NO_RESPONSE);
        }

        private void removeTimer() {
            removeMessages(ACTION_TIME_OUT);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_TIME_OUT:
                    logWarning("trigger no progress time out");
                    notifyDownloadFailed("no progress time out");
                    break;
            }
        }
    }
}
