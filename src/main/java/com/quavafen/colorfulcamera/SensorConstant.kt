/*
 * Holds the property keys sent with tracking events as compile-time string constants, one for each
 * attribute such as page title, launch source, ad placement, permission state or popup action. The
 * object has no state or logic. Callers pass these names as keys, so what the receiving side sees
 * is the string values, not the Kotlin names. The names and values do not always match: CLICK_NAME
 * maps to ck_name and FIRST_START to is_firststart.
 */
package com.quavafen.colorfulcamera

/**
 * Each member is a const val, so its value is inlined at every use site, and a changed value takes
 * effect only after the code that uses it is recompiled.
 */
object SensorConstant {

    /**
     * 页面标题
     */
    const val PAGE_TITLE = "page_title"

    /**
     * 唤醒来源（图标、小工具）
     */
    const val LAUNCH_SOURCE = "launch_source"

    /**
     * 启动方式（正常启动、锁屏唤醒、唤醒）
     */
    const val ACTIVITY_STATE = "activity_state"

    /**
     * sdk控件状态（视频直播样式A、视频直播样式B）
     */
    const val SDK_STATE = "sdk_state"

    /**
     * 内容id
     */
    const val CONTENT_ID = "content_id"

    /**
     * 点击事件
     */
    const val CLICK_NAME = "ck_name"

    /**
     * 点击事件产生的模块
     */
    const val CK_MODULE = "ck_module"

    /**
     * app冷启动是否是首次
     */
    const val FIRST_START = "is_firststart"

    /**
     * 相片处理过程
     */
    const val IS_FIRST_PROCESSION = "is_firstprocession"

    /**
     * 广告位id
     */
    const val AD_POSITION_ID = "ad_placement"

    /**
     * 广告处理过程
     */
    const val AD_PROCESSION = "ad_procession"

    /**
     * 通用广告展示时间，必填
     */
    const val AD_TIME = "ad_time"

    /**
     * 审核模式  审核期间开启审核模式才有此字段
     */
    const val EXAMINE_STATE = "examine_state"

    /**
     * 拍摄  1
     * 第一次调用拍摄 2
     * 第二次调用拍摄3
     */
    const val TAKE = "take"

    /**
     * 操作广播权限的行为  成功/失败
     */
    const val BROADCAST_STATE = "broadcast_state"

    /**
     * 权限状态 已开启/未开启
     */
    const val AUTHORITY_STATE = "authority_state"

    /**
     * 失败原因  无广播权限/应用黑名单
     */
    const val FAIL_REASON = "fail_reason"

    /**
     * 1.手动设置2.动态设置
     */
    const val AUTHORITY_WAY = "authority_way"

    /**
     * 开启相册权限/摄像头权限
     */
    const val AUTHORITY_TYPE = "authority_type"

    /**
     * 首次是否开启点睛记录,0-表示未开启点睛记录；1-表示首次开启点睛记录
     */
    const val JG_IS_FIRST_OPEN = "jg_is_first_open"

    /**
     * 弹窗标题
     */
    const val POP_TITLE = "pop_title"

    /**
     * 重启来源
     */
    const val PAGE_SOURCE = "page_source"

    /**
     * 弹窗操作
     */
    const val POP_CLICK = "pop_click"


    /**
     * 弹窗取消/支付/成功
     */
    const val POP_STATE = "pop_state"

    /**
     * 通用属性，操作状态，广告展示和关闭
     */
    const val COMMON_STATE = "common_state"

    /**
     * 通用属性
     */
    const val COMMON_NAME = "common_name"

    /**
     * 广播开始设置，广播设置成功，。。。
     */
    const val SETUP_STATE = "setup_state"

    /**
     * 事件直播入口状态：展示、隐藏
     */
    const val LIVE_STATE = "live_state"

    /**
     * 退出页面
     */
    const val QUIT_PAGE = "quit_page"

    /**
     * 退出类型：后台执行/推到后台
     */
    const val QUIT_TYPE = "quit_type"
}
