/*
 * Shows each AutoPermission as a row with its icon, title and an open-state image, plus a bottom
 * divider whose visibility is fixed for the whole adapter when it is constructed.
 */
package com.quavafen.wallpaper.autopermission.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.entity.AutoPermission;

import io.reactivex.annotations.Nullable;

import java.util.List;

public class PermissionListAdapter extends BaseQuickAdapter<AutoPermission, BaseViewHolder> {

    private boolean isShowBottomLine=false;

    public PermissionListAdapter(@Nullable List<AutoPermission> data,
                                 boolean isShowBottomLine) {
        super(R.layout.permission_item_layout, data);
        this.isShowBottomLine=isShowBottomLine;
    }

    @Override
    public void convert(BaseViewHolder helper, AutoPermission item) {
        // isOpen chooses between the two state images, and every row gets the same divider
        // visibility.
        helper.setImageResource(R.id.permission_item_layout_icon,item.getIcon())
                .setText(R.id.permission_item_layout_title,item.getTitle())
                .setImageResource(R.id.permission_item_state,item.isOpen()?R.mipmap.ic_permission_open:
                R.mipmap.ic_permission_open_btn)
                .setVisible(R.id.permission_item_bottom_line,isShowBottomLine);
    }
}
