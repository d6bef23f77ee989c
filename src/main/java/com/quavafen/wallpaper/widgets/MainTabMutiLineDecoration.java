/*
 * Adds a 5dp top gap to every RecyclerView item from adapter position 5 on, so the first five
 * items (one row of five) get none.
 */
package com.quavafen.wallpaper.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class MainTabMutiLineDecoration extends RecyclerView.ItemDecoration {
    private float TPadding = SizeUtils.dp2px(5);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 第一行之后的条目加上顶部间距
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position report -1 and also get no offset.
        if (position >= 5) {
            int top = (int) TPadding;
            outRect.top = top;
        }
    }
}
