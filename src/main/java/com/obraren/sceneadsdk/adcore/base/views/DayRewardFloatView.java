package com.obraren.sceneadsdk.adcore.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * A small view floating over a web page that shows a reward the user earned.
 */
public class DayRewardFloatView extends TextView {

    /** How long an auto view stays before it hides itself. */
    private static final long AUTO_HIDE_DELAY = 3000;

    private boolean mAuto = true;
    private final Runnable mHideRunnable = () -> setVisibility(GONE);

    public DayRewardFloatView(Context context) {
        super(context);
    }

    public DayRewardFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True: the view hides itself a while after each reward; false: it stays. */
    public void setAuto(boolean auto) {
        mAuto = auto;
        if (!auto) {
            removeCallbacks(mHideRunnable);
        }
    }

    public void setData(AdModuleExcitationBean bean) {
        setText(getContext().getString(R.string.scenesdk_day_reward_float_text,
                bean.getTitle() == null ? "" : bean.getTitle(), bean.getReward()));
        setVisibility(VISIBLE);
        removeCallbacks(mHideRunnable);
        if (mAuto) {
            postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
        }
    }
}
