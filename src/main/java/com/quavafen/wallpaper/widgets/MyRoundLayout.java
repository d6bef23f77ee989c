/*
 * Clips its children to a rounded rectangle whose corners come from XML attributes, with radius as
 * the fallback for any corner not given. The constructor builds the radii array and both paints.
 * onSizeChanged rebuilds the path for the current size, and dispatchDraw uses two offscreen layers
 * so children show only inside that path, over a shape filled with backColor.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavafen.wallpaper.R;

public class MyRoundLayout extends RelativeLayout {
    public float topLeftRadius;// 左上角
    public float topRightRadius;// 右上角
    public float bottomLeftRadius;// 左下角
    public float bottomRightRadius;// 右下角
    public float radius;// 四角

    // 画笔
    private final Paint mSrcPaint = new Paint();
    private final Paint mDstPaint = new Paint();

    private Path mPath;// 路径
    private RectF mRectF;// 绘制区域
    /**
     * The array is filled only in the constructor, so assigning the public corner fields later
     * does not change the clip shape.
     */
    private float[] mRadiis;// 数组，顺序是指左上，右上，右下，左下 的xy角度

    private int mBackColor;

    public MyRoundLayout(Context context) {
        this(context, null);
    }

    public MyRoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取相关属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
        radius = typedArray.getDimension(R.styleable.RoundLayout_radius, 0);
        topLeftRadius = typedArray.getDimension(R.styleable.RoundLayout_topLeftRadius, radius);
        topRightRadius = typedArray.getDimension(R.styleable.RoundLayout_topRightRadius, radius);
        bottomLeftRadius = typedArray.getDimension(R.styleable.RoundLayout_bottomLeftRadius, radius);
        bottomRightRadius = typedArray.getDimension(R.styleable.RoundLayout_bottomRightRadius, radius);
        mBackColor = typedArray.getColor(R.styleable.RoundLayout_backColor, Color.WHITE);
        typedArray.recycle();

        mPath = new Path();
        mRectF = new RectF();
        // 顺序是指左上，右上，右下，左下
        mRadiis = new float[]{topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius};

        mSrcPaint.setAntiAlias(true);// 抗锯齿
        mSrcPaint.setDither(true);// 防抖动
        // 设置图像重叠时的处理方式，即 dst处于src的上方，两者交集处显示src。
        mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mDstPaint.setAntiAlias(true);
        mDstPaint.setDither(true);
        mDstPaint.setColor(mBackColor);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // 解决父布局的圆角对子布局无效的问题
        // 创建一个与目标图像大小相同的图层
        canvas.saveLayer(mRectF, mDstPaint, Canvas.ALL_SAVE_FLAG);
        // 目标图像为形状
        canvas.drawPath(mPath, mDstPaint);
        // 源图像为父布局视图，设置src为srcIn时，交叉处以src为准
        // 将目标与源图像重叠处绘制出来，显示圆角形状的源图像
        canvas.saveLayer(mRectF, mSrcPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // 还原画布
        canvas.restore();
        canvas.restore();

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 设置绘制区域
        mRectF.set(0, 0, w, h);
        // 根据radius绘制已圆角的矩形
        mPath.reset();
        // The path is rebuilt on every size change because it is in pixels of the current bounds.
        // With w=200, h=100 and radius 20, every corner becomes a 20 px arc.
        mPath.addRoundRect(mRectF, mRadiis, Path.Direction.CW);
    }
}
