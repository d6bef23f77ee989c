/*
 * Stores the tab list JSON in shared preferences under one fixed key.
 */
package com.quavafen.colorfulcamera.module.main.model

import com.quavafen.base.utils.SharedPreferenceUtils

object MainCacheModel {
    private const val MAIN_DATA_CACHE = "main_content_list"

    /**
     * 获取缓存的tab列表
     */
    fun getTabList(): String = SharedPreferenceUtils.readString(MAIN_DATA_CACHE, "")

    /**
     * 保存tab列表数据
     */
    fun saveTabList(content: String) {
        // An empty object "{}" is skipped, so it never replaces a stored list.
        if (content == "{}") return
        SharedPreferenceUtils.writeString(MAIN_DATA_CACHE, content)
    }

}
