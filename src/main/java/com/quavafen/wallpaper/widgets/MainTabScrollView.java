/*
 * A ScrollView with a top padding zone of paddingTopHeight pixels, inside which it intercepts most
 * drags. Once the scroll reaches that height, checkDisallowMove collapses the zone to zero, stops
 * handling gestures and fires onTop; setPaddingTopHeight re-arms it. Lifting a finger after any
 * scroll animates the padding to zero over 150 ms. Each measure stretches the theme_list_viewpager
 * child to this view's height.
 */
package com.quavafen.wallpaper.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.RequiresApi;

import com.quavafen.wallpaper.R;

public class MainTabScrollView extends ScrollView {

    /**
     * Holds the scaled touch slop, set by init. A downward move no larger than this is treated as
     * small and is not intercepted.
     */
    private int TouchSlop = 0;
    //动画view
    private View paddingTopView;
    private View viewPager;
    //上一次触屏的Y
    private float lastY;
    //padding高度
    private int paddingTopHeight;
    private MainTabScrollViewListener listener;

    //当前是否要处理手势
    private boolean isHandleEvent = true;

    public MainTabScrollView(Context context) {
        super(context);
        init();
    }

    public MainTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTabScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MainTabScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        TouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 给View设置高度
     */
    private void setViewHeight(View view, int height) {
        // Null views are skipped, so with no view assigned this call has no effect.
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 动画过程中改变高度
     */
    private void animatePaddingHeight(ValueAnimator animation) {
        int currentValue = (Integer) animation.getAnimatedValue();
        setViewHeight(paddingTopView, currentValue);
    }

    /**
     * 恢复padding动画
     */
    private void startAnim(int paddingHeight) {

        int oldHeight = paddingTopHeight;
        // The field jumps to the target at once, before the animation runs, so interception and
        // checkDisallowMove already see the new height.
        paddingTopHeight = paddingHeight;
        ValueAnimator anim = ValueAnimator.ofInt(oldHeight, paddingHeight);
        anim.addUpdateListener(animation -> {
            animatePaddingHeight(animation);
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        anim.setDuration(150);
        anim.start();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (paddingTopHeight > 0) {
            int eventActionMask = event.getAction();
            float eventY = event.getY();
            // This switch only runs while a padding zone exists. With paddingTopHeight at 0, every
            // event falls through to checkDisallowMove.
            switch (eventActionMask & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    //保存初始位置
                    lastY = eventY;
                    // The down is forwarded so the ScrollView's own handling sees the gesture
                    // start, even if a child goes on to consume it.
                    onTouchEvent(event);
                    return false;
                case MotionEvent.ACTION_UP:
                    // 手指抬起时落在padding区域之外，不拦截事件
                    if (event.getY() > paddingTopHeight) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    //是否有效位移
                    boolean isDrag = (eventY - lastY) >= 0 && (eventY - lastY <= TouchSlop);

                    if (isDrag) {
                        lastY = eventY;
                        return false;
                    } else {
                        return true;
                    }
            }
        }
        // Reached for other actions, for an up inside the padding, and whenever no padding exists.
        return checkDisallowMove(getScrollY());

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (viewPager == null) {
            viewPager = (View) findViewById(R.id.theme_list_viewpager);
            if (paddingTopView != null) {
                paddingTopView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
            }
        }
        // This runs on every measure so the pager always matches the viewport height. The lookup
        // above repeats only until the pager is found.
        setViewHeight(viewPager, getMeasuredHeight());
    }

    /**
     * 用来判断是否移动到了顶部
     *
     * @param t 当前滚动的Y值
     * @return:是否禁止移动“父ScrollView”
     */
    private boolean checkDisallowMove(int t) {
        // 如果当前不处理事情，直接不允许移动
        if (!isHandleEvent) {
            return false;
        }
        // Returns true, meaning intercept, while the scroll is still inside the padding. The first
        // time the scroll reaches it, the zone is removed and onTop fires. From then on
        // isHandleEvent makes every call return false until setPaddingTopHeight runs.
        if (t >= paddingTopHeight) {
            // scrollView移动到顶部之后，生成一个padding = 0的高度
            setPaddingTopHeight(0);
            isHandleEvent = false;
            if (listener != null) {
                listener.onTop();
            }

            return false;

        } else {

            return true;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkDisallowMove(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // The ScrollView handles the event first, then this method always returns false. An up
        // after any scroll collapses the padding through startAnim(0).
        if (action == MotionEvent.ACTION_UP && (getScrollY() > 0)) {
            startAnim(0);
        }
        return false;
    }


    public void setListener(MainTabScrollViewListener listener) {
        this.listener = listener;
    }

    /**
     * 事件回调监听器
     */
    public interface MainTabScrollViewListener {
        void onTop();
    }

    public void setPaddingTopHeight(int height) {
        isHandleEvent = true;
        // Positive heights animate from the current height. Zero or negative heights are applied
        // at once, without animation.
        if (height > 0) {
            startAnim(height);
        } else {
            this.paddingTopHeight = height;
            setViewHeight(paddingTopView, height);
        }
    }
}
