package com.obraren.sceneadsdk.adcore.plugin.downloader;

/**
 * 插件下载器
 */
public interface IDownloader {

    void setCallback(IDownloadCallback callback);

    void startDownload();
}
