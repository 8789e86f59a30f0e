/*
 * Base activity that, while resumed, registers itself as logic event listener, starts
 * DvrInterface, creates the head tracker and copies the configuration floats into DvrConfigInfo.
 * onPause undoes this: it releases the tracker, stops the interface and clears both listeners.
 * When permission is reported granted, the configuration is read again.
 */
package com.aldero.dvr.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.aldero.dvr.sdk.common.DvrInterface;
import com.aldero.dvr.sdk.common.DvrLogicEventListener;

public class DvrActivity extends Activity implements DvrLogicEventListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        DvrInterface.getInstance(this).addDvrLogicEventListener(this);
        DvrInterface.getInstance(this).start();
        DVRHeadTracker.getInstance(this);
        readConfigInfo();
        super.onResume();
    }

    private void readConfigInfo() {
        // The array must hold at least 17 floats in the layout setCofigInfoDatas indexes.
        float[] datas = DvrInterface.getInstance(this).getDvrConfingInfo();
        DvrConfigInfo.getInstance().setCofigInfoDatas(datas);
    }

    @Override
    protected void onPause() {
        DVRHeadTracker.release();
        DvrInterface.getInstance(this).stop();
        DvrInterface.getInstance(this).addDvrLogicEventListener(null);
        DvrInterface.getInstance(this).addDvrEventListener(null);
        super.onPause();
    }

    @Override
    public void onSdkConnected(boolean isConnected) {

    }

    @Override
    public void onLogicSwitchEvent(int state) {

    }

    @Override
    public void onSdkPermission(boolean result) {
        if(result){
            readConfigInfo();
        }
    }
}
