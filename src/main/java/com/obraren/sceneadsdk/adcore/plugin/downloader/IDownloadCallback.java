package com.obraren.sceneadsdk.adcore.plugin.downloader;

/**
 * 插件下载结果：成功时给出插件 id 和本地文件路径
 */
public interface IDownloadCallback {

    void onDownloadFail(String reason);

    void onDownloadDone(int plugin, String filePath);
}
