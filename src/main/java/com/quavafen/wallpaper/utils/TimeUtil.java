/*
 * Formats a duration in seconds as zero-padded clock text.
 */
package com.quavafen.wallpaper.utils;

public class TimeUtil {
    /**
     * For example, 3725 gives h=1, m=(3725-3600)/60=2 and s=5, producing "01:02:05".
     */
    public static String getHMSTime(long duration){
        long second = duration%60;
        long h = duration/60/60;
        long m = (duration - h*60*60)/60;
        String hh = h/10+""+h%10;
        String mm = m/10+""+m%10;
        String ss = second/10+""+second%10;
        String result = hh+":"+mm+":"+ss;
        return result;
    }

    /**
     * 获取分钟
     */
    public static String getMSTime(long duration){
        // Minutes are not capped at 59, so 3725 gives "62:05".
        long second = duration%60;
        long m = duration/60;
        String mm = m/10+""+m%10;
        String ss = second/10+""+second%10;
        String result = mm+":"+ss;
        return result;
    }
}
