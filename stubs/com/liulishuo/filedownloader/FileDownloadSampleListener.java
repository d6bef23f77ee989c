package com.liulishuo.filedownloader;

/**
 * Stand-in for FileDownloader's empty listener: every report does nothing; error and retry are
 * handed on to the readable {@link #error} and {@link #retry}.
 */
public class FileDownloadSampleListener extends FileDownloadListener {

    @Override
    public void j(BaseDownloadTask task) {
    }

    @Override
    public void h(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void i(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        retry(task, ex, retryingTimes, soFarBytes);
    }

    @Override
    public void b(BaseDownloadTask task) {
    }

    @Override
    public void f(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void d(BaseDownloadTask task, Throwable e) {
        error(task, e);
    }

    @Override
    public void k(BaseDownloadTask task) {
    }

    public void error(BaseDownloadTask task, Throwable e) {
    }

    public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
    }
}
