/*
 * Forwards DVR SDK events to Unity through DvrUnityInterface. A permission event also reports the
 * current USB connection through AdapterUnityInterface. It then locks the adapter, which saves the
 * lock flag and stops head tracking.
 */
package com.aldero.appstoresdk.event;

import android.content.Context;

import com.aldero.appstoresdk.AdapterInterface;
import com.aldero.appstoresdk.unity.AdapterUnityInterface;
import com.aldero.dvr.sdk.common.DvrInterface;
import com.aldero.dvr.sdk.common.DvrLogicEventListener;
import com.aldero.dvr.sdk.unity.DvrUnityInterface;

public class LogicEventImpl implements DvrLogicEventListener{

     Context mContext;

    public LogicEventImpl (Context context) {
        super();
        mContext = context;
    }


    @Override
    public void onSdkConnected(boolean isConnected) {
        DvrUnityInterface.sendUnitySdkConnected(isConnected);
    }

    @Override
    public void onLogicSwitchEvent(int switchValue) {
        DvrUnityInterface.sendUnityOnLogicSwitchEvent(switchValue);
    }

    @Override
    public void onSdkPermission(boolean hasPermission) {
        // Without a context even the permission result is not forwarded to Unity.
        if (mContext == null) {
            return;
        }
        DvrUnityInterface.sendUnityOnSdkPermission(hasPermission);

        DvrInterface dvrInterface = DvrInterface.getInstance(mContext);
        boolean isConnected = dvrInterface.isUsbConnect();
        AdapterUnityInterface.sendUnitySdkConnected(isConnected);

        AdapterInterface adapterInterface = AdapterInterface.getInstance(mContext);
        // Saves the lock under the key that AppStoreAdapterSession.IsAdapterLocked reads. A later
        // parameter change clears it again.
        adapterInterface.setLock(true);
    }
}
