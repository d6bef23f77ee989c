package com.quavafen.wallpaper.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.ThemeDataViewUtil;

import java.util.List;

/**
 * The cells of a theme list: each row, theme or feed ad, is bound by ThemeDataViewUtil; the like
 * count is a child click.
 */
public class ThemeListAdapter extends BaseQuickAdapter<ThemeData, BaseViewHolder> {

    private final boolean mShowCurrentTag;
    private final Activity mActivity;

    public ThemeListAdapter(List<ThemeData> data, boolean showCurrentTag, Activity activity) {
        super(R.layout.item_theme_list, data);
        mShowCurrentTag = showCurrentTag;
        mActivity = activity;
        addChildClickViewIds(R.id.theme_list_item_like);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeData item) {
        ThemeDataViewUtil.convertView(helper, item, mShowCurrentTag, mActivity);
    }
}
