package com.aldero.utils;

import android.util.Log;

/**
 * Logging helper of the headset (otg) code.
 */
public class Utils {

    private static final String TAG = "aldero";

    public static void LOG(String msg) {
        Log.d(TAG, msg);
    }
}
