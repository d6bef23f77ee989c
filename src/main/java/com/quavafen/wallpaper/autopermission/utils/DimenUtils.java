package com.quavafen.wallpaper.autopermission.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class DimenUtils {

    /**
     * Values 1 to 5 equal the TypedValue COMPLEX_UNIT constants. The density values 6 and 7 are
     * local codes only.
     */
    public final static int UNIT_DIP = 1;
    public final static int UNIT_SP = 2;
    public final static int UNIT_PT = 3;
    public final static int UNIT_IN = 4;
    public final static int UNIT_MM = 5;
    public final static int UNIT_DENSITY = 6;
    public final static int UNIT_SCALED_DENSITY = 7;

    private final static int UNIT_DIP_LOCAL = 1;
    private final static int UNIT_SP_LOCAL = 2;
    private final static int UNIT_DENSITY_LOCAL = 6;
    private final static int UNIT_SCALED_LOCAL = 7;
    private final static int UNIT_VIEWPORT = 8;

    /**屏幕密度*/
    public static final int DENSITY_NONE = 0;
    public static final int DENSITY_LOW = 120;
    public static final int DENSITY_MEDIUM = 160;
    public static final int DENSITY_HIGH = 240;
    public static final int DENSITY_XHIGH = 320;

    public static final float ZERO_FLOAT = 0f;
    public static final float ZERO_FLOAT_ALT = 0.0f;

    /**
     * Divides by density and truncates, so 300px at density 3.0 gives 100.
     */
    static public int pixelsToDp(float pixels) {
        callInitDisplayMetrics();
        return (int) convertDimension(UNIT_DENSITY_LOCAL, pixels, mDisplayMetrics);
    }

    static public int pixelsToSp(float pixels) {
        callInitDisplayMetrics();
        return (int) convertDimension(UNIT_SCALED_LOCAL, pixels, mDisplayMetrics);
    }

    /**
     * The metrics are cached once from the helper's context. Without a context they stay null, so
     * conversions return 0 and methods without a fallback throw.
     */
    private static void callInitDisplayMetrics() {
        if (mDisplayMetrics == null) {
            Context context = AutoPermissionHelper.getInstance().getContext();
            if (context != null) {
                initDisplayMetrics(context);
            }
        }
    }

    static public int spToPixels(float sp) {
        callInitDisplayMetrics();
        return (int) convertDimension(UNIT_SP_LOCAL, sp, mDisplayMetrics);
    }

    static public Rect getFullScreenRect() {
        callInitDisplayMetrics();
        return new Rect(0, 0, mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
    }

    static public int getHeightPixels() {
        callInitDisplayMetrics();
        if (mDisplayMetrics == null) {
            // Falls back to 1280 when no metrics exist, whereas the _Duplicate variant has no
            // fallback.
            return 1280;
        }
        return mDisplayMetrics.heightPixels;
    }
    static public int getHeightPixels_Duplicate() {
        callInitDisplayMetrics();
        return mDisplayMetrics.heightPixels;
    }

    static public float getHeightScale() {
        callInitDisplayMetrics();
        if (cachedHeightScale == null) {
            // Scale is measured against a 640dp-tall screen: 1920px at density 3.0 gives
            // 2*1920/(1280*3) = 1.0. It is cached after the first call.
            cachedHeightScale = 2f * mDisplayMetrics.heightPixels / (1280f * mDisplayMetrics.density);
        }
        return cachedHeightScale;
    }

    static public int getWidthPixels() {
        callInitDisplayMetrics();
        if (mDisplayMetrics == null) {
            return 720;
        }
        return mDisplayMetrics.widthPixels;
    }
    static public int getWidthPixels_Duplicate() {
        callInitDisplayMetrics();
        return mDisplayMetrics.widthPixels;
    }

    static public void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // -3 表示保持原值
        if (width != -3) {
            layoutParams.width = width;
        }
        if (height != -3) {
            layoutParams.height = height;
        }

        view.setLayoutParams(layoutParams);
    }

    static public int dipToPixels(float dip) {
        callInitDisplayMetrics();

        // UNIT_DIP equals UNIT_DIP_LOCAL (1), so this takes the TypedValue path.
        return (int) convertDimension(UNIT_DIP, dip, mDisplayMetrics);
    }

    public static void initDisplayMetrics(Context context) {
        // Set only once, and later calls with another context are ignored.
        if (mDisplayMetrics == null && context != null) {
            mDisplayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    private static float convertDimension(int fromUnit, float value, DisplayMetrics metrics) {
        if (metrics == null) {
            return ZERO_FLOAT;
        }

        float result = ZERO_FLOAT_ALT;

        // Units 3, 4, 5 and unknown codes match no case and return 0.
        switch(fromUnit) {
            case UNIT_DIP_LOCAL:
            case UNIT_SP_LOCAL:
                // Codes 1 and 2 go straight to TypedValue as DIP and SP.
                result = TypedValue.applyDimension(fromUnit, value, metrics);
                break;
            case UNIT_DENSITY_LOCAL:
                result = value / (float) metrics.density;
                break;
            case UNIT_SCALED_LOCAL:
                result = value / (float) metrics.scaledDensity;
                break;
            case UNIT_VIEWPORT:
                // Scales by the height ratio first, then converts the result from dp to px.
                result = value * getHeightScale();
                result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, result, metrics);
                break;
        }

        return result;
    }

    public static DisplayMetrics mDisplayMetrics = null;
    public static Float cachedWidthScale;
    public static Float cachedHeightScale;
}
