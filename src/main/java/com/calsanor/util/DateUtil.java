package com.calsanor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats, parses and compares dates.
 */
public class DateUtil {

    public static final int DIFF_SECOND = 1;
    public static final int DIFF_HOUR = 2;
    public static final int DIFF_DAY = 3;

    private static DateUtil sInstance;

    private DateUtil() {
    }

    public static synchronized DateUtil getInstance() {
        if (sInstance == null) {
            sInstance = new DateUtil();
        }
        return sInstance;
    }

    public String getString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * @return the parsed date, or null when the text is missing or does not match the pattern
     */
    public Date getDateObj(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * How much later from is than to: in calendar days for DIFF_DAY, in whole hours for DIFF_HOUR,
     * in seconds for DIFF_SECOND. A missing date counts as long ago.
     */
    public long diffDate(int type, Date from, Date to) {
        if (from == null || to == null) {
            return Long.MAX_VALUE;
        }
        if (type == DIFF_DAY) {
            return (startOfDay(from) - startOfDay(to)) / (24L * 3600 * 1000);
        }
        long ms = from.getTime() - to.getTime();
        return type == DIFF_HOUR ? ms / (3600L * 1000) : ms / 1000;
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
    }
}
