package com.obraren.sceneadsdk.adcore.utils.common;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.tencent.mmkv.MMKV;

/**
 * MMKV 工具：第一次使用时用 SDK 的 Application 初始化 MMKV（SDK 尚未 preInit 时沿用宿主已做的初始化）
 */
public class MMKVUtils {

    private static boolean sInitialized;

    public static MMKV mmkvWithID(String id) {
        synchronized (MMKVUtils.class) {
            if (!sInitialized && SceneAdSdk.getApplication() != null) {
                MMKV.initialize(SceneAdSdk.getApplication());
                sInitialized = true;
            }
        }
        return MMKV.mmkvWithID(id);
    }
}
