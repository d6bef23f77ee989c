/** Stand-in for the Xmoss SDK's utilities (private, not served): screen unit conversion. */
package com.abcde.something.utils;

import android.content.res.Resources;

public class XmossDisplayUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
