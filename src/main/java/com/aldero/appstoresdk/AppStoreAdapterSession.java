/*
 * One static session connects an AppStoreAdapter to the SDK. Init saves the adapter and the
 * application context, then gives the adapter two handlers. One answers isConnected from
 * DvrInterface's USB state. The other clears the saved lock and pushes the adapter's saved
 * parameters into AdapterInterface. The lock uses the same preferences file and key as
 * AdapterInterface.setLock.
 */
package com.aldero.appstoresdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.aldero.dvr.sdk.common.DvrInterface;

public class AppStoreAdapterSession {

    static AppStoreAdapterSession defaultSession = new AppStoreAdapterSession();
    Context androidContext;
    AppStoreAdapter adapter;
    private static String PreferencesKeyOfAdapterLocked = "AdapterLocked";


    public AppStoreAdapter getCurrentAdapter(){
        return adapter;
    }

    public static AppStoreAdapterSession getDefaultSession() {
        return defaultSession;
    }

    private AppStoreAdapterSession() {

    }



    /**
     * Must run before IsAdapterLocked or any handler callback is useful. A context that is neither
     * an Activity nor an Application leaves androidContext as it was (null on a first call), so
     * both handlers and the lock methods then do nothing.
     */
    public void Init(AppStoreAdapter adapter, Context context) {
        this.adapter = adapter;

        if (context instanceof  Activity) {
            androidContext = ((Activity)context).getApplicationContext();
        }
        else if (context instanceof Application) {
            androidContext = context;
        }

        BindAdatper();
    }

    private void BindAdatper() {
        adapter.SetBarrelParamsChangedListener(new BarrelParamsChangedHandler());
        adapter.SetCheckStateListener(new CheckStateHandler());
    }

    public boolean IsAdapterLocked(){
        boolean isLocked = GetSavedAdapterLocked();
        return isLocked;
    }

    protected class CheckStateHandler implements ICheckState{

        @Override
        public boolean isConnected() {
            // Without a context this reports not connected, which makes TryRestore go ahead and
            // restore.
            if (androidContext == null) {
                return false;
            }
            DvrInterface dvr = DvrInterface.getInstance(androidContext);
            return dvr.isUsbConnect();
        }
    }

    protected class BarrelParamsChangedHandler implements IBarrelParamsChanged {
        @Override
        public void OnBarrelParamsChanged() {
           // The lock is cleared before the new parameters are read and stored in
           // AdapterInterface.
           if (androidContext != null) {
               SaveAdapterLocked(false);
               BarrelParams params = adapter.ReadSavedSelectedDeviceBarrelParams();
               AdapterInterface adapterInterface = AdapterInterface.getInstance(androidContext);
               adapterInterface.setBarrelParams(params);
           }

        }
    }

    private void SaveAdapterLocked(boolean lock){
        if (androidContext == null) {
           return;
        }
        SharedPreferences sharedPreferences = androidContext.getSharedPreferences("appstoresdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PreferencesKeyOfAdapterLocked, lock);
        editor.commit();
    }

    /**
     * Returns false when there is no context or the key was never written.
     */
    private boolean GetSavedAdapterLocked(){
        if (androidContext == null) {
            return false;
        }
        SharedPreferences sharedPreferences = androidContext.getSharedPreferences("appstoresdk", Context.MODE_PRIVATE);
        boolean lock = sharedPreferences.getBoolean(PreferencesKeyOfAdapterLocked, false);
        return lock;
    }
}
