package com.aldero.main.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its callback weakly, so a pending message does not keep a
 * finished screen alive.
 */
public class WeakRefHander extends Handler {

    private final WeakReference<Handler.Callback> mCallback;

    public WeakRefHander(Handler.Callback callback) {
        super(Looper.getMainLooper());
        mCallback = new WeakReference<Handler.Callback>(callback);
    }

    /**
     * Sends an empty message with the given what after delay ms.
     */
    public void start(int what, long delay) {
        sendEmptyMessageDelayed(what, delay);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
