/*
 * Maps video URLs to addresses served by one HttpProxyCacheServer, created from the application
 * context when the class loads.
 */
package com.quavafen.wallpaper.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.danikula.videocache.HttpProxyCacheServer;

/**
 * 视频缓存工具类
 */
public class VideoCacheUtil {
    private static HttpProxyCacheServer proxy = new HttpProxyCacheServer(Utils.getApp());
    /**
     * Returns the proxy URL only once the proxy reports the video as cached; otherwise it returns
     * an empty string.
     */
    public static String getVideoCacheFilePath(String videoUrl) {
        boolean isCache = proxy.isCached(videoUrl);
        if (isCache) {
            return proxy.getProxyUrl(videoUrl);
        }
        return "";
    }


    public static String getVideoCacheUrl(String videoUrl) {
        return TextUtils.isEmpty(videoUrl)?"":proxy.getProxyUrl(videoUrl);
    }
}
