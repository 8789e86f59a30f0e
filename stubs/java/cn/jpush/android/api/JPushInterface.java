// Stand-in for JPush (push service, not served): no push connection; init only records the call.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        if (sDebugMode) {
            Log.d("JPushInterface", "init " + context.getPackageName() + " (no push service)");
        }
    }
}
