/*
 * Gives every tab item wrap_content width and equal left and right gaps. The gap is computed once,
 * in the constructor, from the app screen width and the small tab icon width.
 */
package com.quavafen.wallpaper.widgets;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.wallpaper.R;

/**
 * des: 首页标题分割线，动态获取间距
 */
public class MainTabOneLineDecoration extends RecyclerView.ItemDecoration {
    private float LRPadding = SizeUtils.dp2px(34);

    public MainTabOneLineDecoration() {
        float tabItemWidth = Utils.getApp().getResources().getDimension(R.dimen.view_main_tab_item_icon_width_small);
        // With a 1080 px screen and a 100 px icon: (int)(1080 - 50) - 500 = 530, and dividing by
        // 11 gives about 48 px on each side of every item.
        float mPadding = (int) (ScreenUtils.getAppScreenWidth() - tabItemWidth / 2) - (5 * tabItemWidth); // 适配出来的padding 总值
        this.LRPadding = mPadding / (5 * 2 + 1);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 设置宽度为wrap_content
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);

        outRect.right = (int) LRPadding;
        outRect.left = (int) LRPadding;
    }
}
