/*
 * Adapter for a row of main tabs that tracks one selected index and draws selected and unselected
 * tabs with their own icon URL and text color. A "more" entry gets a fixed local icon.
 * scrollAndSelect moves the highlight with select, then scrolls so that the tab before the
 * selected one sits at the start.
 */
package com.quavafen.wallpaper.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.model.bean.MainTab;

public class MainTabItemAdapter extends BaseQuickAdapter<MainTab, BaseViewHolder> {
    /**
     * Index of the highlighted tab; it stays -1 until a select call with a valid position.
     */
    private int mCurrentPosition = -1;

    public MainTabItemAdapter() {
        super(R.layout.view_main_tab_item_small, null);
    }

    public interface IconType {
        int TYPE_BIG = 0;
        int TYPE_SMALL = 1;
    }

    /**
     * Any parse failure, including a malformed or null string, yields defaultColor instead of
     * throwing.
     */
    private int getColor(String hexColor, int defaultColor) {
        try {
            return Color.parseColor(hexColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    @Override
    public void convert(BaseViewHolder helper, MainTab item) {
        String iconUrl;
        int fontColor;
        // The more entry returns early, so no icon is loaded and selection state does not affect
        // it.
        if (item.isMore()) {
            helper.setImageResource(R.id.view_main_tab_item_icon, R.drawable.ic_more)
                    .setText(R.id.view_main_tab_item_title, "更多")
                    .setTextColor(R.id.view_main_tab_item_title, 0xe6404040);
            return;
        }

        if (item.isSelect()) {
            iconUrl = item.getAfterTabIcon();
            fontColor = getColor(item.getAfterFontColor(), 0xffff433c);
        } else {
            iconUrl = item.getBeforeTabIcon();
            fontColor = getColor(item.getBeforeFontColor(), 0xff333333);
        }
        Glide.with(helper.itemView.getContext()).load(iconUrl).into((ImageView) helper.getView(R.id.view_main_tab_item_icon));
        helper.setText(R.id.view_main_tab_item_title, item.getTabName())
                .setTextColor(R.id.view_main_tab_item_title, fontColor);


    }

    public void scrollAndSelect(int position) {
        select(position);
        // Keeps one tab of context before the selection: position 3 scrolls to 2, while 0 has no
        // tab before it.
        if (position == 0) {
            scrollToPosition(0);
        } else {
            scrollToPosition(position - 1);
        }
    }


    public void scrollToPosition(int position) {
        if (position < 0) {
            return;
        }
        getRecyclerView().scrollToPosition(position);

        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        // Offset 0 pins the target to the start edge; the plain scroll above only makes it
        // visible.
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }

    }

    public void select(int position) {

        // Range and null checks guard against a list that shrank since the last selection; an
        // out-of-range position clears the old highlight but leaves mCurrentPosition unchanged.
        if (mCurrentPosition >= 0 && mCurrentPosition < getData().size() && getData().get(mCurrentPosition) != null) {
            getData().get(mCurrentPosition).setSelect(false);
            notifyItemChanged(mCurrentPosition);
        }

        if (position >= 0 && position < getData().size() && getData().get(position) != null) {
            mCurrentPosition = position;
            getData().get(position).setSelect(true);
            notifyItemChanged(position);
        }
    }

}
