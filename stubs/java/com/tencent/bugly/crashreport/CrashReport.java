// Stand-in for Bugly crash reporting (its served AAR is empty): reports nothing, logs the init.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting off (app id " + appId + ", debug " + isDebug + ")");
    }
}
