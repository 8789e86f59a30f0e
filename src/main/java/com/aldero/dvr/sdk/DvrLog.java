/*
 * Logs errors, writing "null" in place of a missing message.
 */
package com.aldero.dvr.sdk;

import android.util.Log;

public class DvrLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
