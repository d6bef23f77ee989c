package com.obraren.sceneadsdk.base.net.imageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载选项
 */
public class ImageOptionUtils {

    private static DisplayImageOptions sDefaultOption;

    /**
     * 缓存到内存与磁盘
     */
    public static DisplayImageOptions getDefaultOption() {
        if (sDefaultOption == null) {
            sDefaultOption = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return sDefaultOption;
    }
}
