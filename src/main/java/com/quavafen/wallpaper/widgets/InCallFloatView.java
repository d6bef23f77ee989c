/*
 * Floating in-call view that inflates its own layout and shows call time text.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavafen.wallpaper.R;

public class InCallFloatView extends FrameLayout {

    private TextView mTime;
    public InCallFloatView(Context context) {
        this(context, null);
    }

    public InCallFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated and mTime is looked up
     * whichever one is used.
     */
    public InCallFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.incall_float_view, this, true);
        mTime = findViewById(R.id.incall_time_tv);
    }

    /**
     * Sets the text as given; the caller does the formatting.
     */
    public void updateTime(String text){
        if(mTime != null){
            mTime.setText(text);
        }


    }
}
