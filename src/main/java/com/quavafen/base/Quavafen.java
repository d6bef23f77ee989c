package com.quavafen.base;

import android.app.Application;

import com.quavafen.base.lifecycle.ActivityLifecycleObserver;
import com.quavafen.web.protocol.LaunchProtocolHandle;
import com.tencent.mmkv.MMKV;

/**
 * 基础依赖库 入口
 */
public class Quavafen {

    private static Application       sApplication;
    private static QuavafenParams sQuavafenParams;

    public static Application getApplication() {
        return sApplication;
    }

    public static QuavafenParams getQuavafenParams() {
        return sQuavafenParams;
    }

    //元素初始化 依赖库初始化
    public static void init(Application application, QuavafenParams params) {
        // Both are stored before any library setup below, so getApplication and getQuavafenParams
        // already return them while those steps run.
        sQuavafenParams = params;
        sApplication = application;
        MMKV.initialize(sApplication);
        LaunchProtocolHandle.initModuleHandle(sApplication);//模块初始化
        ActivityLifecycleObserver.init(application);
    }

    /**
     * Fixed in code: these report the base library's own version, not the app's.
     */
    public static int getBaseVersionCode() {
        return 133;
    }

    public static String getBaseVersionName() {
        return "1.3.3.1";
    }

}
