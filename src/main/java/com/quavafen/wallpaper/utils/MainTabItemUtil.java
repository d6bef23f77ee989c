package com.quavafen.wallpaper.utils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.wallpaper.R;

/**
 * Sizes of the main tab strip's items (view_main_tab_item_small), in pixels.
 */
public class MainTabItemUtil {

    /**
     * Height of one row of tab items.
     */
    public static int getHeight() {
        return Utils.getApp().getResources().getDimensionPixelSize(R.dimen.view_main_tab_item_height_small);
    }

    /**
     * Gap above each row after the first, as MainTabMutiLineDecoration leaves it.
     */
    public static float getTPadding() {
        return SizeUtils.dp2px(5);
    }
}
