/*
 * Draws dark gradient bands along the top and bottom edges of the view and leaves the middle
 * clear. Attributes set each band's height fraction, the two colors and a corner radius. onDraw
 * paints two GradientDrawables into one reused Rect, and the whole view is drawn at 40% alpha.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.quavafen.wallpaper.R;

public class HollowGradientView extends View {


    private float topPercent;
    private float bottomPercent;

    private Paint mPaint;
    private int startColor;
    private int endColor;
    private float cornerRadius;

    private int[] colorTop;
    private int[] colorBottom;

    private Rect mRect;

    public HollowGradientView(Context context) {
        super(context);
        init(null);
    }

    public HollowGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HollowGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HollowGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * obtainStyledAttributes accepts null attrs and then returns all defaults: 0.5 for both
     * fractions, transparent to opaque black, and a radius of 0. The TypedArray must be recycled
     * after reading.
     */
    private void init(@Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HollowGradientView);
        topPercent = typedArray.getFloat(R.styleable.HollowGradientView_top, 0.5f);
        bottomPercent = typedArray.getFloat(R.styleable.HollowGradientView_bottom, 0.5f);
        startColor = typedArray.getColor(R.styleable.HollowGradientView_startColor, Color.parseColor("#00000000"));
        endColor = typedArray.getColor(R.styleable.HollowGradientView_endColor, Color.parseColor("#ff000000"));
        cornerRadius = typedArray.getDimension(R.styleable.HollowGradientView_hollowGradientRadius, 0.0f);
        // The reversed arrays make both bands dark at the outer edge. With BOTTOM_TOP the first
        // color sits at the bottom, so the top band fades from startColor at its lower edge to
        // endColor at the view's top. The bottom band fades from endColor at the view's bottom up
        // to startColor.
        colorTop = new int[]{startColor, endColor};
        colorBottom = new int[]{endColor, startColor};
        typedArray.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRect = new Rect();
        // Applies to everything the view draws, so the opaque default end color shows at 40%
        // strength.
        setAlpha(0.4f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        mRect.top = 0;
        mRect.left = 0;
        mRect.right = getWidth();
        // Example: a height of 1000 with top 0.3 and bottom 0.2 gives a top band from 0 to 300 and
        // a bottom band from 800 to 1000. If the two fractions add up to more than 1, the bands
        // overlap.
        mRect.bottom = (int) (getHeight() * topPercent);
        GradientDrawable shader = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colorTop);
        shader.setCornerRadius(cornerRadius);
        shader.setBounds(mRect);
        shader.draw(canvas);

        mRect.top = (int) (getHeight() * (1 - bottomPercent));
        mRect.left = 0;
        mRect.right = getWidth();
        mRect.bottom = getHeight();
        GradientDrawable shader1 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colorBottom);
        shader1.setCornerRadius(cornerRadius);
        shader1.setBounds(mRect);
        shader1.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
