// Stand-in for Unity's UnityPlayer (engine not served): a plain view, keeps every message sent to Unity.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    /** The activity that hosts the Unity view (Unity scripts pass it to the Java side). */
    public static Activity currentActivity;

    /** Every message sent to Unity, in order, as {gameObject, method, data}. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String data) {
        sentMessages.add(new String[]{gameObject, method, data});
        Log.i(TAG, gameObject + "." + method + "(" + data + ")");
    }

    public void quit() {
        removeAllViews();
    }
}
