package com.aldero.otgdatainterface;

/**
 * Events relayed from the headset data service (see com.aldero.dataprovider.IServiceCallback),
 * plus the local connection state of the service.
 */
public interface EventCallback {

    void pushKeyEvent(int keyState_, int keyCode_);

    void pushTouchEvent(int eventType_, int value1_, int value2_, int value3_);

    void pushLogicSwitchEvent(int switchValue_);

    void pushSdkConnected(boolean isConnected);

    void pushProblem(int errorCode_);

    void pushPermission(boolean hasPermission);

    void pushString(String string);
}
