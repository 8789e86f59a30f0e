package com.aldero.main.view.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates and durations for display.
 */
public class TimeUtil {

    /**
     * Milliseconds since the epoch as a date, e.g. "2016-09-29".
     */
    public static String getDateToString(long milliseconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date(milliseconds));
    }

    /**
     * A duration in seconds as "mm:ss", or "hh:mm:ss" from one hour on; 125 gives "02:05".
     */
    public static String cal(long second) {
        long h = second / 3600;
        long m = second % 3600 / 60;
        long s = second % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String getTimeStr(long second) {
        return cal(second);
    }
}
