package com.quavafen.colorfulcamera.global;

import com.blankj.utilcode.util.PathUtils;

/**
 * File locations on the device.
 */
public interface IGlobalPathConsts {
    /**
     * Disk cache of the universal image loader, in the app's own cache directory.
     */
    String PATH_IMAGE_CACHE = PathUtils.getInternalAppCachePath() + "/image_cache";
}
