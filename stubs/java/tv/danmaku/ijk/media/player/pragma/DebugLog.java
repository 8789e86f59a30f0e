// Stand-in for ijkplayer's DebugLog (not served).
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "ijkplayer";

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
