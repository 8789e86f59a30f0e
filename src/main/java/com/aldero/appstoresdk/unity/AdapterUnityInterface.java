/*
 * Bridges the headset adapter and a Unity scene. The getters copy the current head orientation and
 * the lens, field-of-view, distortion and display parameters out of the shared AdapterInterface
 * instance into new flat float arrays for Unity to read. The static senders push connection and
 * first-select states back into Unity through UnitySendMessage.
 */
package com.aldero.appstoresdk.unity;

import android.content.Context;
import android.util.Log;

import com.aldero.appstoresdk.AdapterInterface;
import com.aldero.appstoresdk.BarrelParams;
import com.unity3d.player.UnityPlayer;

public class AdapterUnityInterface {
    public static String TAG = AdapterUnityInterface.class.getName();
    private Context mContext;


    public AdapterUnityInterface(Context context) {
        mContext = context;
    }

    /**
     * Returns a new four-element array in w, x, y, z order with y and z negated, so (1, 0, 0.5,
     * 0.5) from the adapter becomes (1, 0, -0.5, -0.5); the adapter's array must hold at least
     * four values.
     */
    public float[] getQuaternion() {
        float[] quaternions = AdapterInterface.getInstance(mContext).getQuaternion();
        float w, x, y, z;
        w = quaternions[0];
        x = quaternions[1];
        y = -quaternions[2];
        z = -quaternions[3];
        float values[] = new float[4];
        values[0] = w;
        values[1] = x;
        values[2] = y;
        values[3] = z;
        return values;
    }

    /**
     * Packs the barrel parameters into a fixed 17-slot layout that the reader must index the same
     * way: 0-2 lens, 3-6 field of view, 7-12 k1/k2 pairs for red, green and blue, 13-14 physical
     * size, 15-16 pixel counts.
     */
    public float[] getUnityDvrConfigInfo() {
        BarrelParams barrelParams = AdapterInterface.getInstance(mContext).getBarrelParams();
        float[] datas = new float[17];

        datas[0] = barrelParams.lenses.separation;
        datas[1] = barrelParams.lenses.screenDistance;
        datas[2] = barrelParams.lenses.bottomOffset;

        datas[3] = barrelParams.fov.left;
        datas[4] = barrelParams.fov.right;
        datas[5] = barrelParams.fov.bottom;
        datas[6] = barrelParams.fov.top;

        datas[7] = barrelParams.distortionR.k1;
        datas[8] = barrelParams.distortionR.k2;

        datas[9] = barrelParams.distortionG.k1;
        datas[10] = barrelParams.distortionG.k2;

        datas[11] = barrelParams.distortionB.k1;
        datas[12] = barrelParams.distortionB.k2;

        datas[13] = barrelParams.display.physicalWidth;
        datas[14] = barrelParams.display.physicalHeight;

        datas[15] = barrelParams.display.pixelsOfWidth;
        datas[16] = barrelParams.display.pixelsOfHeight;

        Log.e(TAG, "jordan_test*******getUnityDvrConfigInfo");
        return datas;
    }

    /**
     * Any exception from UnitySendMessage is logged and swallowed, so a failed push never reaches
     * the caller.
     */
    public static void sendUnityMessage(String event, String action, String data) {
        try {
            UnityPlayer.UnitySendMessage(event, action, data);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * The flag arrives in Unity as the text true or false, sent to the AppstoreVRManager object.
     */
    public static void sendUnitySdkConnected(boolean isConnected) {
        sendUnityMessage(AdapterUnityEvent.EVENT_MODULE, AdapterUnityEvent.PUSH_USB_CONNECT, isConnected + "");
    }

    public static void sendUnityFirstSelect(boolean isLocked) {
        sendUnityMessage(AdapterUnityEvent.EVENT_MODULE, AdapterUnityEvent.PUSH_FIRST_SELECT, isLocked + "");
    }


    public class AdapterUnityEvent {
        public static final String EVENT_MODULE = "AppstoreVRManager";
        public static final String PUSH_USB_CONNECT = "IsUsbConnected";  //是否连接
        public static final String PUSH_FIRST_SELECT = "FirstSelect";

    }

}
