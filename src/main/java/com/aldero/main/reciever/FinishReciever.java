package com.aldero.main.reciever;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes its activity when "com.aldero.finish" is broadcast, e.g. after a successful login.
 */
public class FinishReciever extends BroadcastReceiver {

    private Activity mActivity;

    public FinishReciever(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.aldero.finish".equals(intent.getAction())) {
            mActivity.finish();
        }
    }
}
