/** Stand-in for the Xmoss SDK's utilities (private, not served): date checks in the device's time zone. */
package com.abcde.something.utils;

import java.util.Calendar;

public class XmossDateTimeUtils {

    /** Whether the time in milliseconds falls on today's calendar date. */
    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }
}
