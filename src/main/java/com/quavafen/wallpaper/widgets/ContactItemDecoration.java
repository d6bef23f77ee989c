/*
 * Draws contact group headers in a RecyclerView. The list is expected to be ordered so that equal
 * tags sit next to each other. getItemOffsets reserves a mItemHeight gap above the first item of
 * each group, onDraw paints the header into that gap, and onDrawOver paints a sticky header for
 * the first visible item. The sticky header is pushed upward as the next group arrives. All three
 * methods index mContactInfos by position, so the list must match the adapter's order.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.tools.base.util.DisplayUtil;

import java.util.List;

public class ContactItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared with the caller rather than copied, so changes the caller makes are seen on the next
     * layout or draw.
     */
    private List<ContactInfo> mContactInfos;
    private Paint mPaint;
    private int mItemHeight;
    private int mItemBgColor;
    private int mTitleColor;
    private int mTitleSize;
    private int mPaddingLeft;
    private Context mContext;
    /**
     * Reused for each text measurement to avoid allocating during drawing.
     */
    private Rect mBounds;

    public ContactItemDecoration(Context context, List<ContactInfo> contactInfos) {
        mContext = context;
        mContactInfos = contactInfos;
        init();
    }

    /**
     * 绘制分组条目
     */
    private void drawItem(Canvas canvas, int left, int right, View view, String title) {
        // Fills the band from view top minus mItemHeight up to view top. The baseline top - (h/2 -
        // th/2) centres the text: with h=90 and th=30, the baseline sits at top-30 and the text
        // spans top-60 to top-30, centred on top-45.
        mPaint.setColor(mItemBgColor);
        //在条目的上方画一个矩形
        canvas.drawRect(left, view.getTop() - mItemHeight, right, view.getTop(), mPaint);

        mPaint.setColor(mTitleColor);
        mPaint.setTextSize(mTitleSize);
        mPaint.getTextBounds(title, 0, title.length(), mBounds);
        canvas.drawText(title, mPaddingLeft,
                view.getTop() - (mItemHeight / 2 - mBounds.height() / 2), mPaint);
    }

    private void init() {
        mItemHeight = DisplayUtil.dp2px(mContext, 30);
        mPaddingLeft = DisplayUtil.dp2px(mContext, 13);
        mTitleSize = DisplayUtil.sp2px(mContext, 15);
        mItemBgColor = Color.parseColor("#F5F5F5");
        mTitleColor = Color.parseColor("#626161");
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mBounds = new Rect();
    }

    /**
     * getChildAdapterPosition returns -1 for a view being removed. That case, an empty list and
     * out-of-range positions all keep the offsets super set. Otherwise a gap is reserved only
     * where the tag differs from the previous item's tag.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获得目标item的位置
        int pos = parent.getChildAdapterPosition(view);
        if (mContactInfos == null || mContactInfos.isEmpty()
                || pos < 0 || pos > mContactInfos.size() - 1) {
            return;
        }
        if (pos == 0) {
            //设置第0个条目的偏移量为背景色的高度
            outRect.set(0, mItemHeight, 0, 0);
        } else {
            //其他条目只有在不同组别的才需要间隔背景色
            if (!TextUtils.equals(mContactInfos.get(pos).getTag(),
                    mContactInfos.get(pos - 1).getTag())) {
                outRect.set(0, mItemHeight, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * Uses layout positions so headers follow the children as laid out. The loop stops at the
     * first child outside the list range instead of skipping it.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int pos = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (mContactInfos == null || mContactInfos.isEmpty()
                    || pos < 0 || pos > mContactInfos.size() - 1) {
                break;
            }
            if (pos == 0) {
                drawItem(canvas, left, right, child, mContactInfos.get(pos).getTag());
            } else {
                if (!TextUtils.equals(mContactInfos.get(pos).getTag(),
                        mContactInfos.get(pos - 1).getTag())) {
                    drawItem(canvas, left, right, child, mContactInfos.get(pos).getTag());
                }
            }
        }
    }

    /**
     * Requires a LinearLayoutManager, because the cast fails for any other layout manager.
     */
    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        //获取第一个条目的位置
        int firstPos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (mContactInfos == null || mContactInfos.isEmpty() || firstPos < 0
                || firstPos > mContactInfos.size() - 1) {
            return;
        }
        String title = mContactInfos.get(firstPos).getTag();
        View itemView = parent.findViewHolderForLayoutPosition(firstPos).itemView;
        int nextPos = firstPos + 1;
        boolean flag = false;
        if (nextPos < mContactInfos.size()) {
            if (!TextUtils.equals(mContactInfos.get(firstPos).getTag(),
                    mContactInfos.get(nextPos).getTag())) {
                // When the next item starts a new group and this item's bottom is above
                // mItemHeight, the canvas is shifted up by the difference. For example, with
                // mItemHeight 90 and a bottom at 50, the shift is -40. This makes the incoming
                // header appear to push the sticky one off the top.
                if ((itemView.getTop() + itemView.getHeight()) < mItemHeight) {
                    flag = true;
                    canvas.save();
                    canvas.translate(0, itemView.getTop() + itemView.getHeight() - mItemHeight);
                }
            }
        }
        //canvas在y轴平移了一段距离，下面将背景色和title在顶部绘制出来
        mPaint.setColor(mItemBgColor);
        canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mItemHeight,
                mPaint);
        mPaint.setColor(mTitleColor);
        mPaint.setTextSize(mTitleSize);
        mPaint.getTextBounds(title, 0, title.length(), mBounds);
        canvas.drawText(title, itemView.getPaddingLeft() + mPaddingLeft,
                parent.getPaddingTop() + mItemHeight - (mItemHeight / 2 - mBounds.height() / 2), mPaint);
        //将画布恢复至原来的位置和形状
        if (flag) {
            // restore is called only when save was, using flag to keep the canvas save stack
            // balanced.
            canvas.restore();
        }
    }

}
