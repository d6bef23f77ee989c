package com.obraren.sceneadsdk.adcore.component;

import android.app.Application;

/**
 * SDK 组件初始化：SceneAdSdk.init 启动各组件（如 CSJGameSDK）
 */
public interface IPartIniter {

    void init(Application application);
}
