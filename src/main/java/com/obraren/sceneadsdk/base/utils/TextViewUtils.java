package com.obraren.sceneadsdk.base.utils;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Text weight helpers that work with any font: medium is drawn by stroking the glyphs lightly.
 */
public class TextViewUtils {

    /** How wide the stroke that makes text medium is, in pixels. */
    private static final float MEDIUM_STROKE_WIDTH = 0.8f;

    public static void setTextMedium(TextView textView) {
        Paint paint = textView.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(MEDIUM_STROKE_WIDTH);
        textView.invalidate();
    }

    /** Back to regular weight, medium or fake bold alike. */
    public static void clearBold(TextView textView) {
        Paint paint = textView.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setFakeBoldText(false);
        textView.invalidate();
    }
}
