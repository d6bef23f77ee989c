/*
 * Downloads a plugin file with the Android DownloadManager and learns the result from the
 * download-complete broadcast. doDownload enqueues a hidden request to the target file and
 * registers a receiver only when enqueueing succeeded. Each broadcast leads to checkStatus, which
 * queries the stored download id. A successful status unregisters the receiver and hands over to
 * the base finishDownload for MD5 checking and retries. A failed status reports failure and
 * unregisters.
 */
package com.obraren.sceneadsdk.adcore.plugin.downloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;

/**
 * System downloader
 */
public class SystemDownloader extends BasePluginDownloader {

    private DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued request; each retry overwrites it, so checkStatus only
     * looks at the latest attempt.
     */
    private long downloadId;
    private String notifyTitle = "正在下载";
    private String notifyContent = "请稍等";

    private BroadcastReceiver downloadStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are not read; the status query by the stored id decides what
            // happened.
            onDownloadBroadcast(SystemDownloader.this);
        }
    };

    public SystemDownloader(@NonNull Context context, PluginListBean bean, @NonNull String filePath) {
        super(context, bean, filePath);
    }

    private void checkStatus() {
        // 查询下载状态
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // If no row matches the id, the cursor is closed and nothing is reported.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    // 下载完成
                    c.close();
                    // Unregistering before finishDownload matters: a retry from there calls
                    // doDownload, which registers the same receiver again, and unregistering
                    // afterwards would remove that new registration.
                    if(mContext != null && downloadStatusReceiver != null) {
                        mContext.unregisterReceiver( downloadStatusReceiver );
                    }
                    finishDownload();
                    break;
                case DownloadManager.STATUS_FAILED:
                    // 下载失败
                    LogUtils.logw(null, "下载失败");
                    c.close();
                    notifyDownloadFailed("广播接收结果-》 失败");
                    if(mContext != null && downloadStatusReceiver != null) {
                        mContext.unregisterReceiver( downloadStatusReceiver );
                    }
                    break;
                // Pending, running or paused statuses leave the receiver registered and wait for a
                // later broadcast.
                default:
                    c.close();
                    break;
            }
        } else {
            c.close();
        }
    }

    public static void onDownloadBroadcast(SystemDownloader downloader) {
        downloader.checkStatus();
    }

    @Override
    public void doDownload(String url, String filePath) {
        logInfo("startdownload " + url + " path : " + filePath);
        boolean res = false;
        // 创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // 漫游网络是否可以下载
        request.setAllowedOverRoaming(false);

        // 不显示下载通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setTitle(notifyTitle);
        request.setDescription(notifyContent);

        // 不显示下载界面
        request.setVisibleInDownloadsUi(false);

        File file = new File(filePath);
        logInfo("下载路径 ： " + file.getAbsolutePath());
        request.setDestinationUri(Uri.fromFile(file));
        // The manager is looked up once and reused for retries. If the system service is
        // unavailable, the callback gets a failure and no receiver is registered.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        if (downloadManager != null) {
            try {
                downloadId = downloadManager.enqueue(request);
                res = true;
            } catch (Exception e) {
                e.printStackTrace();
                if(mCallback != null) {
                    mCallback.onDownloadFail(e.getMessage());
                }
            }
        } else {
            if(mCallback != null) {
                mCallback.onDownloadFail("downloadManager == null");
            }

        }
        if (res) {
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            mContext.registerReceiver(downloadStatusReceiver, filter);
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
