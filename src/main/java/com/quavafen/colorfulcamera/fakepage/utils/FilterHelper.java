package com.quavafen.colorfulcamera.fakepage.utils;

import com.otaliastudios.cameraview.filter.Filters;

/**
 * The camera filter of each filter type of the review-mode camera: 64 warm sun, 128 cool, 256
 * contrast, 512 texture; any other type (-1 is the plain camera) gets none.
 */
public class FilterHelper {

    public static Filters getFilterEngine(int filterType) {
        switch (filterType) {
            case 64:
                return Filters.TEMPERATURE;
            case 128:
                return Filters.CROSS_PROCESS;
            case 256:
                return Filters.CONTRAST;
            case 512:
                return Filters.GRAIN;
            default:
                return Filters.NONE;
        }
    }
}
