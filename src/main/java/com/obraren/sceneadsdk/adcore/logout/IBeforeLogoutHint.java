package com.obraren.sceneadsdk.adcore.logout;

/**
 * 宿主在注销提示之前要做的事
 */
public interface IBeforeLogoutHint {

    void run();
}
