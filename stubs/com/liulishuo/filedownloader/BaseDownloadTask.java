package com.liulishuo.filedownloader;

/**
 * Stand-in for FileDownloader's task interface: one download of a URL to a file path. Setters
 * return the task so they can be chained.
 */
public interface BaseDownloadTask {

    BaseDownloadTask setPath(String path);

    BaseDownloadTask setTag(Object tag);

    Object getTag();

    /** Least time in milliseconds between two progress reports. */
    BaseDownloadTask setCallbackProgressMinInterval(int minIntervalMillis);

    /** true: the listener is called on the download thread; false: on the main thread. */
    BaseDownloadTask setSyncCallback(boolean syncCallback);

    /** How many times the download starts again after an I/O error before it reports the error. */
    BaseDownloadTask setAutoRetryTimes(int autoRetryTimes);

    BaseDownloadTask setListener(FileDownloadListener listener);

    BaseDownloadTask addFinishListener(FinishListener finishListener);

    /** Starts the download on a background thread and returns the task's id. */
    int start();

    /** Stops a running download, which then reports paused. Returns whether it was running. */
    boolean pause();

    boolean isRunning();

    String getUrl();

    String getPath();

    /** Called once the task has completed or failed. */
    interface FinishListener {
        void over(BaseDownloadTask task);
    }
}
