package com.obraren.sceneadsdk.adcore.core;

/**
 * 包装另一个回调的广告回调
 */
public interface IAdListenerProxy extends IAdListener {

    /**
     * 被包装的回调
     */
    IAdListener getSourceListener();
}
