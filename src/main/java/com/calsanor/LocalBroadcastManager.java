/*
 * Wraps the support library's local broadcast manager behind one process-wide instance, so
 * registering, unregistering and sending all reach the same underlying manager and intents stay
 * inside the app.
 */
package com.calsanor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Broadcasts inside this process only, through the support library's local broadcast manager.
 */
public class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;
    private final android.support.v4.content.LocalBroadcastManager mManager;

    private LocalBroadcastManager(Context context) {
        mManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    /**
     * Built lazily on the first call under the class lock; the context of that first call is the
     * one kept, and contexts passed on later calls are ignored.
     */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalBroadcastManager(context);
        }
        return sInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mManager.unregisterReceiver(receiver);
    }

    /**
     * Returns true when at least one registered receiver matched the intent.
     */
    public boolean sendBroadcast(Intent intent) {
        return mManager.sendBroadcast(intent);
    }
}
