/*
 * Holds one shared instance per application context that carries the current barrel lens
 * parameters and a lazily created head tracker. AppStoreAdapterSession writes the parameters here
 * when a new device is selected. A lock flag is saved in the "appstoresdk" preferences under the
 * same key that AppStoreAdapterSession reads. Setting the lock stops tracking. getQuaternion
 * returns the identity rotation until startCardboardHeadTracker has run.
 */
package com.aldero.appstoresdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.vrtoolkit.cardboard.sensors.CardboardHeadTracker;

public class AdapterInterface {
    Context mContext;
    BarrelParams barrelParams = new BarrelParams();
    private static AdapterInterface mDvrInterface = null;
    private static String PreferencesKeyOfAdapterLocked = "AdapterLocked";

    CardboardHeadTracker headTracker;
    float[] headView = new float[16];
    boolean isStratTracker = false;

    /**
     * An Activity is reduced to its application context. Any other context type gives null. In
     * that case the stored instance's context is null, so every call builds a new instance, and
     * each rebuild drops the earlier barrelParams and tracker.
     */
    public static AdapterInterface getInstance(Context context) {
        Context applicationContext = null;
        if (context instanceof  Activity) {
            applicationContext = ((Activity)context).getApplicationContext();
        }
        else if (context instanceof Application) {
            applicationContext = context;
        }

        if (mDvrInterface == null || mDvrInterface.getContext() == null || applicationContext != mDvrInterface.getContext()) {
            AdapterInterface mInstance = new AdapterInterface(applicationContext);
            mDvrInterface = mInstance;
        }
        return mDvrInterface;
    }

    private Context getContext() {
        return mContext;
    }

    AdapterInterface(Context context) {
        this.mContext = context;
    }

    /**
     * commit writes synchronously. Locking also stops head tracking, but unlocking does not
     * restart it.
     */
    public void setLock(boolean lock){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("appstoresdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PreferencesKeyOfAdapterLocked, lock);
        editor.commit();
        if (lock) {
            stopCardboardHeadTracker();
        }
    }

    /**
     * The tracker is created once and then reused by later start calls.
     */
    public void startCardboardHeadTracker() {
        isStratTracker = true;
        if (headTracker == null) {
            headTracker = new CardboardHeadTracker(mContext);
        }
        headTracker.startTracking();
    }

    /**
     * stopTracking is called only if tracking was started, so stopping twice, or before any start,
     * is harmless.
     */
    public void stopCardboardHeadTracker() {
        if (isStratTracker && headTracker != null) {
            headTracker.stopTracking();
        }
        isStratTracker = false;
    }

    /**
     * Returns the identity rotation (1, 0, 0, 0), w first, while not tracking. headView is a shared
     * buffer that each call overwrites.
     */
    public float[] getQuaternion(){
        float [] q;
        if (headTracker == null || !isStratTracker) {
            q = new float[] { 1, 0, 0, 0 };
        }
        else {
            headTracker.getLastHeadView(headView, 0);
            float[] head = headView;
            // Converts the 16-float head-view matrix that was just written into headView into a
            // quaternion.
            q = MatrixTranUtils.getQuaternion(head);
        }

        return q;
    }

    public BarrelParams getBarrelParams() {
        return barrelParams;
    }

    /**
     * Stores the given object itself, so later edits by the caller show through getBarrelParams.
     */
    public void setBarrelParams(BarrelParams newParams) {
        barrelParams = newParams;
    }
}
