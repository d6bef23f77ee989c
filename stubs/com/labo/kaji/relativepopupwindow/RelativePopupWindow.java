/**
 * Stand-in for RelativePopupWindow (not served): a PopupWindow shown at a position relative to an
 * anchor view, worked out from the anchor's place on screen and the measured content view.
 */
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    /** Where the popup stands on the vertical axis, relative to the anchor. */
    public @interface VerticalPosition {
        int CENTER = 0;
        /** Popup's bottom on the anchor's top. */
        int ABOVE = 1;
        /** Popup's top on the anchor's bottom. */
        int BELOW = 2;
        int ALIGN_TOP = 3;
        int ALIGN_BOTTOM = 4;
    }

    /** Where the popup stands on the horizontal axis, relative to the anchor. */
    public @interface HorizontalPosition {
        int CENTER = 0;
        /** Popup's right edge on the anchor's left edge. */
        int LEFT = 1;
        /** Popup's left edge on the anchor's right edge. */
        int RIGHT = 2;
        int ALIGN_LEFT = 3;
        int ALIGN_RIGHT = 4;
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public void showOnAnchor(View anchor, @VerticalPosition int vertPos, @HorizontalPosition int horizPos) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0);
    }

    /** x and y shift the popup right and down from the computed place. */
    public void showOnAnchor(View anchor, @VerticalPosition int vertPos, @HorizontalPosition int horizPos,
                             int x, int y) {
        View content = getContentView();
        View root = anchor.getRootView();
        content.measure(measureSpec(getWidth(), root.getWidth()), measureSpec(getHeight(), root.getHeight()));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        switch (vertPos) {
            case VerticalPosition.ABOVE:
                top -= height;
                break;
            case VerticalPosition.BELOW:
                top += anchor.getHeight();
                break;
            case VerticalPosition.ALIGN_TOP:
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                top += anchor.getHeight() - height;
                break;
            default:
                top += (anchor.getHeight() - height) / 2;
                break;
        }
        switch (horizPos) {
            case HorizontalPosition.LEFT:
                left -= width;
                break;
            case HorizontalPosition.RIGHT:
                left += anchor.getWidth();
                break;
            case HorizontalPosition.ALIGN_LEFT:
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                left += anchor.getWidth() - width;
                break;
            default:
                left += (anchor.getWidth() - width) / 2;
                break;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, left + x, top + y);
    }

    /** An exact size measures exactly; match_parent takes the anchor window's size; wrap_content is free. */
    private static int measureSpec(int size, int parentSize) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
