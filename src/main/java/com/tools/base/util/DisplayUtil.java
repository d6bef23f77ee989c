/*
 * Static pass-throughs to QMUIDisplayHelper for dp, sp and px conversion and for screen width and
 * height, so callers use this class instead of the library. Inputs and results are int, so a
 * conversion cannot return a fractional value.
 */
package com.tools.base.util;

import android.content.Context;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class DisplayUtil {

    public static int dp2px(Context context, int dp){
        return QMUIDisplayHelper.dp2px(context, dp);
    }


    public static int sp2px(Context context, int sp){
        return QMUIDisplayHelper.sp2px(context, sp);
    }


    public static int px2dp(Context context, int px){
        return QMUIDisplayHelper.px2dp(context, px);
    }


    public static int px2sp(Context context, int px){
        return QMUIDisplayHelper.px2sp(context, px);
    }


    public static int getScreenWidth(Context context){
        return QMUIDisplayHelper.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context){
        return QMUIDisplayHelper.getScreenHeight(context);
    }
}
