/*
 * Holds one route parameter key string that is shared by route callers.
 */
package com.quavafen.colorfulcamera.global;

public interface IGlobalRouteParamConsts {

    String KEY_CHECK_MAIN = "checkMain";

}
