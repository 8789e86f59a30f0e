package com.calsanor.util;

import android.util.Log;

/**
 * Formatted log lines of the network and data layer, under one tag.
 */
public class FinskyLog {

    private static final String TAG = "DfeApi";

    public static void v(String format, Object... args) {
        Log.v(TAG, format(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    /**
     * Logs the message prefixed with the current time in milliseconds.
     */
    public static void logTiming(String format, Object... args) {
        Log.d(TAG, System.currentTimeMillis() + " " + format(format, args));
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
