/*
 * Router path strings for the home screen, the shared web view screen and the share screen.
 */
package com.quavafen.colorfulcamera.global;

public interface IGlobalRoutePathConsts {
    String HOME_PAGE = "/main/HomeActivity";
    //通用webview界面
    String COMMON_CONTENT_WEB = "/web/CommonWebViewActivity";
    String SHARE_PAGE = "/business/share/ShareActivity";
}
