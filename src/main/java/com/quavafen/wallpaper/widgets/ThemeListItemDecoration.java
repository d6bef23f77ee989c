/*
 * Spaces items in a staggered grid so the first column sits flush left and the other columns sit
 * flush right. midPadding is split between neighbours, and every item gets a bottom gap of
 * bottonPadding.
 */
package com.quavafen.wallpaper.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.wallpaper.R;

/**
 * des: 首页列表分割线，动态获取间距
 */
public class ThemeListItemDecoration extends RecyclerView.ItemDecoration {

    private int LRPadding = SizeUtils.dp2px(0);
    private int midPadding = Utils.getApp().getResources().getDimensionPixelOffset(R.dimen.cpt_16dp);
    private int bottonPadding = Utils.getApp().getResources().getDimensionPixelOffset(R.dimen.cpt_16dp);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast to the staggered grid's params means this decoration only works with a
        // StaggeredGridLayoutManager. With two columns each side gives half of midPadding, for
        // example 24 + 24 px when it resolves to 48 px.
        int index = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        if (index == 0) {
            outRect.left = LRPadding;
            outRect.right = midPadding / 2;
        } else {
            outRect.left = midPadding / 2;
            outRect.right = LRPadding;
        }
        outRect.bottom = bottonPadding;
    }

}
