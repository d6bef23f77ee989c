package com.quavafen.colorfulcamera

/**
 * 埋点事件名一览表
 */
object SensorEvent {

    /**
     * 首次启动应用
     */
    const val FIRST_START = "FirstStart"

    /**
     * 页面浏览
     */
    const val Page_View = "PageView"

    /**
     * 广告时长
     */
    const val AD_TIME = "AdTime"

    /**
     * app点击事件
     */
    const val App_CLICK = "AppClick"

    /**
     * 穿山甲小游戏
     */
    const val CSJ_GAME = "CSJGame"

    /**
     * 弹窗汇总事件
     */
    const val POP_SUMMARY = "PopSummary"

    /**
     * 退出app
     */
    const val QUIT_APP = "QuitApp"

    /**
     * 通用过程，广告操作
     */
    const val COMMON_PROCESS = "common_process"

    /**
     * 设置壁纸
     */
    const val SET_WALLPAPER = "SetWallPaper"

    /**
     * 审核模式
     */
    const val EXAMINE_STATE = "ExamineMode"

    /**
     * 初始化过程，启动 相机APP 报错
     */
    const val START_AI_CAMERA_ERROR = "StartAICameraError"

    /**
     * 后台权限操作
     */
    const val PERMISSION_AUTHORITY = "PermissionAuthority"

    /**
     * 点睛页面复拉热启动
     */
    const val JIGUANG_PULLUP_SDK = "jiguang_pullup_sdk"

    /**
     * tab点击
     */
    const val CLICK_TAB = "CkTab"
}
