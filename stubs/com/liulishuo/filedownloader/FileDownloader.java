package com.liulishuo.filedownloader;

/**
 * Stand-in for FileDownloader (the served 1.7.7 lacks the single-letter listener methods the
 * code overrides): the entry point that creates download tasks.
 */
public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new DownloadTask(url);
    }
}
