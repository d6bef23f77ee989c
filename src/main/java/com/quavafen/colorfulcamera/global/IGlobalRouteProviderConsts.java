/*
 * Holds route path strings for provider services, one each for the main, account and app modules.
 */
package com.quavafen.colorfulcamera.global;

public interface IGlobalRouteProviderConsts {

    /**
     * 主页模块
     */
    String MAIN_SERVICE = "/main/provider/MainService";

    String ACCOUNT_SERVICE = "/account/provider/AccountServiceImp";
    String APP_SERVICE = "/app/provider/AppService";
}
