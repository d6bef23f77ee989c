package com.obraren.sceneadsdk.adcore.global;

/**
 * 广告形式
 */
public enum AdSourceType {
    /** 开屏 */
    SPLASH,
    /** 横幅 */
    BANNER,
    /** 插屏（含信息流插屏） */
    INTERACTION,
    /** draw 视频 */
    DRAW_VIDEO,
    /** 其它，或旧配置中不认识的类型 */
    OTHER
}
