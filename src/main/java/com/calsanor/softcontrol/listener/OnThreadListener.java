/*
 * Callbacks that run work given an Android Handler and receive a Message result.
 */
package com.calsanor.softcontrol.listener;

import android.os.Handler;
import android.os.Message;

public interface OnThreadListener {
    void onRun(Handler handler);

    void onResult(Message msg);
}
