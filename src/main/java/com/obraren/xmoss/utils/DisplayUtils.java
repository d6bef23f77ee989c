package com.obraren.xmoss.utils;

import android.content.Context;

/**
 * Screen unit conversion with the context's display density.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
