/*
 * Draws a vertical strip of the letters A to Z plus "#", and scrolls a contact list to a letter's
 * group when the user touches or drags along the strip. onSizeChanged splits the available height
 * into equal rows. onTouchEvent turns a touch's y into a row index, and the built-in listener then
 * shows that letter in the optional toast view. The listener also looks up the first contact with
 * that tag in the list given to setDataSource, which that method sorts in place by pinyin tag. The
 * layout manager is then scrolled there. The data source, layout manager and toast view are each
 * optional, and a missing one only skips its step.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.quavafen.wallpaper.utils.PinYinUtil;
import com.tools.base.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IndexBar extends View {

    /**
     * The 27 labels in display order; array index i is both the drawn row i and the row index a
     * touch maps to.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mIndexPaddingTop;
    private int mIndexPaddingBottom;
    private int mIndexPaddingLeft;
    private int mIndexPaddingRight;
    /**
     * Row height in pixels, computed in onSizeChanged; it stays 0 until the view is first laid
     * out.
     */
    private int mIndexH;
    private int mIndexW;
    /**
     * The same list object passed to setDataSource, sorted in place; an index into it is used
     * directly as a layout manager position.
     */
    private List<ContactInfo> mContactThemeList;
    private LinearLayoutManager mLayoutManager;
    private List<String> mIndexDatas;
    private int mTextSize;
    private int mTextColor;
    private TextView mToastView;
    private Handler mHandler = new Handler();

    public IndexBar(Context context) {
        super(context);
        init(context, null);
    }

    public IndexBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Linear scan for the first contact whose tag equals the letter. Because the list is sorted by
     * tag, this is the head of that letter's group. Returns -1 when no list is set or no contact
     * has that tag.
     */
    private int getPositionByIndex(String str) {
        if (mContactThemeList != null) {
            for (int i = 0; i < mContactThemeList.size(); i++) {
                if (TextUtils.equals(str, mContactThemeList.get(i).getTag())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults that stay in effect when the view is built from code, where attrs is null, or
        // when the XML omits the attribute.
        mTextSize = DisplayUtil.dp2px(getContext(), 12);
        mTextColor = Color.BLACK;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);
        if (a != null) {
            // Only attributes written in the XML are visited, so an unset size or color keeps its
            // default value.
            for (int j = 0; j < a.getIndexCount(); j++) {
                int attr = a.getIndex(j);
                if (attr == R.styleable.IndexBar_bar_textSize) {
                    mTextSize = a.getDimensionPixelSize(attr, DisplayUtil.dp2px(getContext(), 12));
                } else if (attr == R.styleable.IndexBar_bar_textColor) {
                    mTextColor = a.getColor(attr, Color.BLACK);
                }
            }
            a.recycle();
        }
        // Order matters: the paint built in initPaint uses mTextSize and mTextColor as finally
        // resolved above.
        initData();
        initPaint();
    }

    private void initData() {
        mIndexDatas = new ArrayList<>();
        mIndexDatas.addAll(Arrays.asList(INDEX_STRING));

        mIndexPaddingTop = DisplayUtil.dp2px(getContext(), 5);
        mIndexPaddingBottom = DisplayUtil.dp2px(getContext(), 5);
        mIndexPaddingLeft = DisplayUtil.dp2px(getContext(), 1);
        mIndexPaddingRight = DisplayUtil.dp2px(getContext(), 1);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
    }

    /**
     * Clearing pending callbacks first means rapid touches keep the toast up, and it hides 1000 ms
     * after the last letter shown.
     */
    private void showToastView(String str) {
        if (mToastView == null) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mToastView.setVisibility(VISIBLE);
        mToastView.setText(str);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToastView.setVisibility(GONE);
            }
        }, 1000);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical origin of the first row; rows are stacked below the top padding.
        int left = getPaddingTop();

        Rect rect = new Rect();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String text = mIndexDatas.get(i);
            mPaint.getTextBounds(text, 0, text.length(), rect);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // FontMetrics.top is negative, so this offset centers the glyphs in the row. For
            // example, with a 40 px row, top -28 and bottom 8, the offset is (40 - 8 + 28) / 2 =
            // 30 px below the row's top.
            int baseHeight = (int) ((mIndexH - fontMetrics.bottom - fontMetrics.top) / 2);

            // The x value centers each glyph's measured bounds across the full view width.
            canvas.drawText(text,
                    (mWidth - rect.width()) / 2,
                    left + mIndexH * i + baseHeight,
                    mPaint);
        }
    }

    /**
     * Only AT_MOST (wrap_content) uses the content size, capped by the parent's limit; EXACTLY and
     * UNSPECIFIED take the spec size as given. Content height is (tallest glyph + top and bottom
     * row padding) times 27. For example, with a 30 px glyph and 15 px paddings that is 1620 px,
     * and an AT_MOST limit of 1500 px gives 1500.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int tempWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int tempHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 字母的最大宽度
        int indexWidth = 0, indexHeight = 0;
        Rect rect = new Rect();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String text = mIndexDatas.get(i);
            mPaint.getTextBounds(text, 0, text.length(), rect);
            indexWidth = Math.max(rect.width(), indexWidth);
            indexHeight = Math.max(rect.height(), indexHeight);
        }
        int contentWidth = indexWidth + getPaddingLeft() + getPaddingRight();
        int contentHeight = (indexHeight + mIndexPaddingTop + mIndexPaddingBottom) * mIndexDatas.size();
        int widthSize, heightSize;
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(contentWidth, tempWidth);
        } else {
            widthSize = tempWidth;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(contentHeight, tempHeight);
        } else {
            heightSize = tempHeight;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Integer division leaves a remainder unused at the bottom; a 1500 px height with no
        // padding gives 55 px rows, filling 1485 px.
        mIndexH = (mHeight - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
        mIndexW = mWidth - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // For example, with 55 px rows and no top padding, y = 120 gives index 2, which is
                // "C". The clamps below make drags above or below the strip select the first or
                // last label.
                int index = (int) ((y - getPaddingTop()) / mIndexH);
                if (index < 0) {
                    index = 0;
                }
                if (index >= mIndexDatas.size()) {
                    index = mIndexDatas.size() - 1;
                }

                // DOWN and MOVE share this path so dragging scrolls continuously, not only on the
                // first press.
                mIndexTouchListener.onIndexTouch(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIndexTouchListener.onMotionEnd();
                return true;
            case MotionEvent.ACTION_OUTSIDE:
            default:
                break;
        }
        return true;
    }

    /**
     * The caller's list is reordered, so the adapter must show it in this same order for the
     * looked-up positions to match.
     */
    public void setDataSource(List<ContactInfo> contactThemeList) {
        this.mContactThemeList = contactThemeList;
        sortData(mContactThemeList);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void setToastView(TextView toastView) {
        this.mToastView = toastView;
    }

    /**
     * Only the tags are compared: any "#" tag sorts after all others, and the rest use
     * String.compareTo. Collections.sort is stable, so contacts with equal tags keep their
     * previous relative order.
     */
    public void sortData(List<ContactInfo> data) {
        Collections.sort(data, (o1, o2) -> {
            String s1 = PinYinUtil.toPinYin(o1.getName());
            String s2 = PinYinUtil.toPinYin(o2.getName());
            String type1 = PinYinUtil.getPinYinTag(s1);
            String type2 = PinYinUtil.getPinYinTag(s2);
            if (TextUtils.equals(type1, "#") && !TextUtils.equals(type2, "#")) {
                return 1;
            } else if (!TextUtils.equals(type1, "#") && TextUtils.equals(type2, "#")) {
                return -1;
            } else {
                return type1.compareTo(type2);
            }
        });
    }

    private OnIndexTouchListener mIndexTouchListener = new OnIndexTouchListener() {
        @Override
        public void onIndexTouch(int index) {
            String key = mIndexDatas.get(index);
            showToastView(key);

            int position = getPositionByIndex(key);
            if (position < 0) {
                return;
            }
            // The bound check keeps a list longer than the adapter from producing an out-of-range
            // scroll; offset 0 puts the group's first item at the top.
            if (mLayoutManager != null && position < mLayoutManager.getItemCount()) {
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }

        @Override
        public void onMotionEnd() {
        }
    };

    /**
     * Callback for a selected row index and for the end of the gesture, which comes on UP or
     * CANCEL.
     */
    public interface OnIndexTouchListener {
        void onIndexTouch(int index);

        void onMotionEnd();
    }
}
