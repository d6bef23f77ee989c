/*
 * RecyclerView adapter for the filter strip; it binds each FilterBean's name and effect drawable
 * and marks the row at curSelectPosition as selected.
 */
package com.quavafen.colorfulcamera.fakepage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.fakepage.data.FilterBean;

import org.jetbrains.annotations.NotNull;

public class FilterAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {

    private int curSelectPosition = 0;

    public FilterAdapter() {
        super(R.layout.item_filter_camera);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FilterBean item) {
        int pos = holder.getLayoutPosition();
        holder.setText(R.id.tv_filter_name, item.getFilterName())
                .setImageResource(R.id.iv_filter_effect, item.getEffectDrawableId());
        // The selected state drives the item's selector drawables. If the position is out of
        // range, no row is highlighted.
        holder.itemView.setSelected(pos == curSelectPosition);
    }

    public void setCurSelectPosition(int curSelectPosition) {
        this.curSelectPosition = curSelectPosition;
        // Rebinds all rows, because both the previously selected row and the new one must change
        // state.
        notifyDataSetChanged();
    }
}
