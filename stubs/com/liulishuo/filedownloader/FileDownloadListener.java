package com.liulishuo.filedownloader;

/**
 * Stand-in for FileDownloader's listener, with the single-letter method names the code
 * overrides.
 */
public abstract class FileDownloadListener {

    /** Started: the server answered and the transfer begins. */
    public abstract void j(BaseDownloadTask task);

    /** Progress: bytes written so far and the total size (-1 when the server gives none). */
    public abstract void h(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** Retry: an I/O error happened and the download starts again. */
    public abstract void i(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes);

    /** Completed: the whole file is at the task's path. */
    public abstract void b(BaseDownloadTask task);

    /** Paused by {@link BaseDownloadTask#pause()}. */
    public abstract void f(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** Error: the download failed and is not retried any more. */
    public abstract void d(BaseDownloadTask task, Throwable e);

    /** Warn: another task is already downloading to the same path, so this one did not start. */
    public abstract void k(BaseDownloadTask task);
}
