/*
 * A layout that, once sliding is enabled, can be collapsed by dragging near its bottom edge. On a
 * press it records the current height and the press Y; moves resize the height to follow the
 * finger, and an upward release of more than 20px runs slowlyDisappear. That method animates the
 * height from its current value to 0 over 500ms through updateLayoutHeight. Reaching a height of 0
 * or less hides the view and tells the OnDisplayListener false.
 */
package com.quavafen.wallpaper.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

public class OnekeyFixConstraintLayout extends ConstraintLayout {

    /**
     * False by default, so ConstraintLayout handles touches until setUseSlide(true) is called.
     */
    private boolean isUseSlide;
    private float height;
    private float downX;
    private float downY;
    private ValueAnimator mValueAnimator;
    private OnDisplayListener mListener;
    private ObjectAnimator mAnimator;

    public OnekeyFixConstraintLayout(Context context) {
        super(context);
    }

    public OnekeyFixConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnekeyFixConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static entry point that the animator's update listener uses to resize the layout.
     */
    public static void updateLayoutHeight(OnekeyFixConstraintLayout layout, float progress){
        layout.updateLayout(progress);
    }

    private void scorllY(float y){
        setTranslationY(y);
    }

    private  void updateLayout(float progress){
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The view must already have layout params, meaning it has been added to a parent, before
        // this runs.
        layoutParams.height=(int)progress;
        requestLayout();
        // Positive values only resize, so dragging down past the start height makes the view
        // taller.
        if(progress<=0){
            setVisibility(GONE);
            if (mListener != null) {
                mListener.onDisplay(false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isUseSlide){
            return super.onTouchEvent(event);
        }
        int action =event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // The height is captured once per press so that each move is measured against the
                // starting height, not the height it has already changed to.
                height = getHeight();
                downX = event.getRawX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                float moveX=event.getRawX();
                float moveY=event.getY();
                // Compares the press Y within the view with the view height, so this matches the
                // bottom 150px. For example, with height 800,
                // presses below Y 650 drag.
                if(downY>height-150){

                    // Example: height 800, downY 700 and moveY 600 give (600 - 700) + 800 = 700.
                    updateLayout((moveY-downY)+height);
                }

                break;
            case MotionEvent.ACTION_UP:

                float upX = event.getRawX();
                float upY=event.getY();

                if(downY>height-150){
                    // Example: with downY 700, a release at 670 collapses the view, while a
                    // release at 690 leaves it at the dragged height with no snap back.
                    if (upY < downY && Math.abs(upY-downY) > 20) {
                        slowlyDisappear();
                    }

                }

                break;
        }

        // Returning true claims the gesture so the later move and up events reach this view.
        return true;
    }

    public void setOnDisplayListener(OnDisplayListener listener) {
        mListener = listener;
    }

    public void setUseSlide(boolean useSlide) {
        isUseSlide = useSlide;
    }

    public void slowlyDisappear() {
        // The animator is built once; each call starts it from the current height.
        if (mValueAnimator == null){
            mValueAnimator = ValueAnimator.ofInt(getHeight(), 0);
            mValueAnimator.setInterpolator(new AccelerateInterpolator());//设置加速插补器
            mValueAnimator.setDuration(500);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animation's last frame is 0, which hides the view and notifies the
                    // listener through updateLayout.
                    int progress = (int)animation.getAnimatedValue();
                    updateLayoutHeight(OnekeyFixConstraintLayout.this,progress);
                }
            });
        }

        // Refreshes the start value so a view that was resized since the last run animates down
        // from its current height.
        mValueAnimator.setIntValues(getHeight(), 0);
        mValueAnimator.start();
    }


    public interface OnDisplayListener {
        void onDisplay(boolean isDisplay);
    }
}
