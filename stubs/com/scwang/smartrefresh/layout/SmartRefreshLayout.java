/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served; the served 2.x lives in another package):
 * a layout around one content view, with a header laid out above it and a footer below, all three moved together.
 * Pulling down while the content is at its top, past the header's height, and letting go starts a refresh; pulling
 * up at the content's end, past the footer's height, starts a load-more. finishRefresh and finishLoadMore return the
 * layout to rest once the header or footer's finish delay has passed.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The header or footer moves this fraction of the finger's way. */
    private static final float DRAG_RATE = 0.5f;

    private static DefaultRefreshHeaderCreator sHeaderCreator = (context, layout) -> new ClassicsHeader(context);
    private static DefaultRefreshFooterCreator sFooterCreator = (context, layout) -> new ClassicsFooter(context);

    private final int touchSlop;
    private final RefreshKernel kernel = () -> this;
    private final Runnable resetRunnable = this::resetSpinner;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private RefreshState state = RefreshState.None;
    /** Positive while the header shows, negative while the footer shows. */
    private int offset;
    private int headerHeight;
    private int footerHeight;
    private float touchY;
    private boolean dragging;
    private boolean pullingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    public void setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        headerHeight = 0;
        addView(newHeader.getView(), 0, edgeParams(newHeader.getView()));
    }

    @Override
    public void setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        footerHeight = 0;
        addView(newFooter.getView(), edgeParams(newFooter.getView()));
    }

    private static LayoutParams edgeParams(View view) {
        LayoutParams params = view.getLayoutParams();
        return params != null ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void autoRefresh() {
        if (state != RefreshState.None) {
            return;
        }
        addDefaultEdges();
        startRefresh();
    }

    @Override
    public void finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return;
        }
        int delay = header.onFinish(this, true);
        setState(RefreshState.RefreshFinish);
        postDelayed(resetRunnable, Math.max(delay, 0));
    }

    @Override
    public void finishLoadMore() {
        if (state != RefreshState.Loading) {
            return;
        }
        int delay = footer.onFinish(this, true);
        setState(RefreshState.LoadFinish);
        postDelayed(resetRunnable, Math.max(delay, 0));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addDefaultEdges();
    }

    private void addDefaultEdges() {
        if (header == null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (footer == null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
    }

    /** The first child that is neither the header nor the footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private static int maxDragHeight(int height) {
        return height * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingX = getPaddingLeft() + getPaddingRight();
        int paddingY = getPaddingTop() + getPaddingBottom();
        View content = getContent();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width + paddingX, widthMeasureSpec),
                resolveSize(height + paddingY, heightMeasureSpec));
        int edgeWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - paddingX, MeasureSpec.EXACTLY);
        if (header != null) {
            measureEdge(header.getView(), edgeWidth);
        }
        if (footer != null) {
            measureEdge(footer.getView(), edgeWidth);
        }
    }

    private static void measureEdge(View view, int widthSpec) {
        int height = view.getLayoutParams().height;
        view.measure(widthSpec, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        View content = getContent();
        if (content != null) {
            contentBottom = top + content.getMeasuredHeight();
            content.layout(left, top, left + content.getMeasuredWidth(), contentBottom);
        }
        if (header != null) {
            View view = header.getView();
            view.layout(left, top - view.getMeasuredHeight(), left + view.getMeasuredWidth(), top);
            if (headerHeight != view.getMeasuredHeight()) {
                headerHeight = view.getMeasuredHeight();
                header.onInitialized(kernel, headerHeight, maxDragHeight(headerHeight));
            }
        }
        if (footer != null) {
            View view = footer.getView();
            view.layout(left, contentBottom, left + view.getMeasuredWidth(), contentBottom + view.getMeasuredHeight());
            if (footerHeight != view.getMeasuredHeight()) {
                footerHeight = view.getMeasuredHeight();
                footer.onInitialized(kernel, footerHeight, maxDragHeight(footerHeight));
            }
        }
        // A refresh started before the first layout opens the header now that its height is known.
        if (state == RefreshState.Refreshing) {
            offset = headerHeight;
        } else if (state == RefreshState.Loading) {
            offset = -footerHeight;
        }
        translateChildren();
    }

    private void translateChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Keeps watching the content's drags, so a pull can be taken over once the content reaches its edge.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchY = ev.getY();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            startDragIfPossible(ev.getY());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchY = ev.getY();
                dragging = false;
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPossible(ev.getY());
                }
                if (dragging) {
                    drag(ev.getY() - touchY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfPossible(float y) {
        if (state != RefreshState.None) {
            return;
        }
        float dy = y - touchY;
        View content = getContent();
        if (content != null && (dy > 0 && content.canScrollVertically(-1) || dy < 0 && content.canScrollVertically(1))) {
            // The content still scrolls this way: the pull is measured from where it stops.
            touchY = y;
            return;
        }
        if (dy > touchSlop && enableRefresh && header != null) {
            dragging = true;
            pullingDown = true;
            touchY += touchSlop;
        } else if (dy < -touchSlop && enableLoadMore && footer != null) {
            dragging = true;
            pullingDown = false;
            touchY -= touchSlop;
        }
    }

    private void drag(float dy) {
        int target = (int) (dy * DRAG_RATE);
        if (pullingDown) {
            moveSpinner(Math.min(Math.max(target, 0), maxDragHeight(headerHeight)), true);
        } else {
            moveSpinner(Math.max(Math.min(target, 0), -maxDragHeight(footerHeight)), true);
        }
    }

    private void moveSpinner(int newOffset, boolean isDragging) {
        int oldOffset = offset;
        offset = newOffset;
        translateChildren();
        if (header != null && (offset > 0 || oldOffset > 0)) {
            header.onMoving(isDragging, headerHeight == 0 ? 0 : offset / (float) headerHeight,
                    Math.max(offset, 0), headerHeight, maxDragHeight(headerHeight));
        }
        if (footer != null && (offset < 0 || oldOffset < 0)) {
            footer.onMoving(isDragging, footerHeight == 0 ? 0 : -offset / (float) footerHeight,
                    Math.max(-offset, 0), footerHeight, maxDragHeight(footerHeight));
        }
        if (isDragging) {
            if (offset > 0) {
                setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (offset < 0) {
                setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            } else {
                setState(RefreshState.None);
            }
        }
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState oldState = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            resetSpinner();
        }
    }

    private void startRefresh() {
        int maxDrag = maxDragHeight(headerHeight);
        header.onReleased(this, headerHeight, maxDrag);
        moveSpinner(headerHeight, false);
        setState(RefreshState.Refreshing);
        header.onStartAnimator(this, headerHeight, maxDrag);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        int maxDrag = maxDragHeight(footerHeight);
        footer.onReleased(this, footerHeight, maxDrag);
        moveSpinner(-footerHeight, false);
        setState(RefreshState.Loading);
        footer.onStartAnimator(this, footerHeight, maxDrag);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void resetSpinner() {
        moveSpinner(0, false);
        setState(RefreshState.None);
    }
}
