/*
 * Forwards SDK state changes to Unity: each typed sender turns its value into text and passes it
 * to sendUnityMessage. That call goes to UnityPlayer.UnitySendMessage with a fixed receiver object
 * name and a fixed method name.
 */
package com.aldero.dvr.sdk.unity;

import com.aldero.dvr.sdk.DvrLog;
import com.unity3d.player.UnityPlayer;

/**
 * Pushes the DVR SDK events (headset connection, logic switch, permission, touch moves) to Unity.
 */
public class DvrUnityInterface {
    public static String TAG = DvrUnityInterface.class.getName();

    public static final String EVENT_MODULE = "DvrSdkManager";
    public static final String PUSH_SDK_CONNECTED = "OnSdkConnected";
    public static final String PUSH_LOGIC_SWITCH_EVENT = "OnLogicSwitchEvent";
    public static final String PUSH_SDK_PERMISSION = "OnSdkPermission";
    public static final String PUSH_TOUCH_MOVE = "OnTouchMove";

    /**
     * Any exception from the Unity call is caught and only its message is logged, so a failed send
     * never reaches the SDK code that raised the event.
     */
    public static void sendUnityMessage(String event, String action, String data) {
        try {
            UnityPlayer.UnitySendMessage(event, action, data);
        } catch (Exception e) {
            DvrLog.e(TAG, e.getMessage());
        }
    }

    public static void sendUnitySdkConnected(boolean isConnected) {
        // Values travel as strings built by concatenation, e.g. true becomes "true" and a
        // switchValue of 3 becomes "3".
        sendUnityMessage(EVENT_MODULE, PUSH_SDK_CONNECTED, isConnected + "");
    }

    public static void sendUnityOnLogicSwitchEvent(int switchValue) {
        sendUnityMessage(EVENT_MODULE, PUSH_LOGIC_SWITCH_EVENT, switchValue + "");
    }

    public static void sendUnityOnSdkPermission(boolean hasPermission) {
        sendUnityMessage(EVENT_MODULE, PUSH_SDK_PERMISSION, hasPermission + "");
    }

    public static void sendUnityOnTouchMove(int moveType) {
        sendUnityMessage(EVENT_MODULE, PUSH_TOUCH_MOVE, moveType + "");
    }
}
