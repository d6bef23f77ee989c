/*
 * Binds a list of strings to the item_home_wallpaper layout through BaseQuickAdapter, which
 * creates the view holders and calls convert once per item.
 */
package com.quavafen.colorfulcamera.module.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavafen.colorfulcamera.R

/**
 * 首页壁纸 列表
 *
 */
class HomeWallpaperAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_wallpaper, data) {
    override fun convert(holder: BaseViewHolder, item: String) {

    }
}
