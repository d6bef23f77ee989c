/*
 * Binds each HomeHead to an item_home_head row, showing its image resource and its description.
 */
package com.quavafen.colorfulcamera.module.home

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavafen.colorfulcamera.R

class HomeHeadAdapter(data: MutableList<HomeHead>) :
        BaseQuickAdapter<HomeHead, BaseViewHolder>(R.layout.item_home_head, data) {

    /**
     * Called per row; a resourcesId of 0 is passed straight to setImageResource.
     */
    override fun convert(holder: BaseViewHolder, item: HomeHead) {
        holder.getView<ImageView>(R.id.item_iv).setImageResource(item.resourcesId)
        holder.setText(R.id.item_guide_tv, item.des)
    }
}
