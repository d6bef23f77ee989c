/*
 * Collects string key constants grouped by feature: A/B tests, first launch, recall timing, the
 * guide dialog and AI camera records.
 */
package com.quavafen.colorfulcamera

object Sp {
    const val AB_TEST = "AB_TEST"//AB测试

    const val CSJ_FIRST_INTO_HOME = "CSJ_FIRST_INTO_HOME"//穿山甲上报首次进入应用

    /**
     * Unlike its neighbours, this value is lowercase and differs from its constant name, so a
     * search for the stored key must use is_first_start_app.
     */
    const val KEY_FIRST_START_APP = "is_first_start_app"//app是否首次启动

    //--------召回逻辑-----------
    const val KEY_CALCULATE_LAST_UNLOCK_TIME = "KEY_CALCULATE_LAST_UNLOCK_TIME"

    const val KEY_JG_LAST_OPEN_APP_TIME = "KEY_JG_LAST_OPEN_APP_TIME"

    //启动弹窗AB标识
    const val GUIDE_DIALOG_AB = "GUIDE_DIALOG_AB"

    //展示启动弹窗时间
    const val GUIDE_DIALOG_SHOW_TIME = "GUIDE_DIALOG_SHOW_TIME"

    //AI相机记录
    const val RECORD_AI_CAMERA = "AI_CAMERA"

    //换发型
    const val CAMERA_HAIR_STYLE = "CAMERA_HAIR_STYLE"

    //AI造型师
    const val CAMERA_AI_STYLE = "CAMERA_AI_STYLE"

    //AI测肤
    const val CAMERA_SKIN = "CAMERA_SKIN"

    //童颜相机
    const val CAMERA_CHILD = "CAMERA_CHILD"

    //前世今生
    const val CAMERA_LAST_LIFE = "CAMERA_LAST_LIFE"

}
