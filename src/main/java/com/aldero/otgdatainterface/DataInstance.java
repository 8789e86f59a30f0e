/*
 * Wraps one DataApi behind a process-wide instance so callers can read device data (orientation
 * quaternion, identifiers, platform and version numbers, USB state) and receive its events.
 * getInstance builds a new instance when the stored Context is missing or is a different object,
 * and each new instance releases the previous DataApi before creating and subscribing to its own.
 * Every getter forwards to the current DataApi, or returns a fixed default when there is none.
 * Events arrive through the EventCallback methods and are passed to the single listener held in
 * the static mEventCallback.
 */
package com.aldero.otgdatainterface;

import android.content.Context;
import android.util.Log;

import java.util.Timer;

public class DataInstance implements EventCallback {

    /**
     * All four fields are static, so every instance shares one Context, one DataApi and one
     * listener; creating another instance replaces them.
     */
    private static DataInstance mInstance = null;
    private static Context mContext = null;
    private static DataApi mDataApi = null;
    /**
     * Set through setEventCallback on any instance; because it is static, the listener survives
     * the instance swap that start() performs.
     */
    private static EventCallback mEventCallback = null;

    /** 点击事件类型 */
    private int mTouchDownEventType = 0;
    private int mTouchDownValue1 = 0;
    private int mTouchDownValue2 = 0;
    private int mTouchDownValue3 = 0;

    private int mTouchUpEventType = 0;
    private int mTouchUpValue1 = 0;
    private int mTouchUpValue2 = 0;
    private int mTouchUpValue3 = 0;

    private Timer mTouchDownTimer = null;
    private Timer mTouchUpTimer = null;

    private boolean isStart = false;

    /**
     * Private, so instances come only from getInstance and start(); construction releases any
     * existing DataApi through init.
     */
    private DataInstance(Context context) {
        init(context);
    }

    public static DataInstance getInstance(Context context) {

        // Compares references, not equality, so passing a different Context object always rebuilds
        // the instance, even for the same activity.
        if (mContext == null || mContext != context) {
            if (null == mContext) {
                Log.d("otgdata", "DataInstance.java getInstance() ((null == mContext)");
            } else if (mContext != context) {
                Log.d("otgdata", "DataInstance.java getInstance() (mContext != context)");
            }

            mInstance = new DataInstance(context);
        }

        // Covers the case where stop() cleared mInstance but the Context did not change.
        if (null == mInstance) {
            mInstance = new DataInstance(context);
        }

        return mInstance;
    }

    private void init(Context context) {
        mContext = context;
        // Releasing first ensures at most one DataApi is live at a time.
        if (null != mDataApi) {
            mDataApi.release();
        }
        mDataApi = new DataApi(mContext);
        // The DataApi reports to the instance that created it, so its events reach the static
        // listener through that instance.
        mDataApi.setEventCallback(this);
    }

    public void setEventCallback(EventCallback eventCallback_) {
        mEventCallback = eventCallback_;
    }

    /**
     * stop() clears both mDataApi and mInstance, so the null check below always creates a new
     * instance; start therefore runs on a freshly built DataApi, not on the one that was released.
     */
    public void start() {
        stop();

        if (null == mInstance) {
            mInstance = new DataInstance(mContext);
        }

        mDataApi.start();
        if (!isStart) {
            isStart = true;
        }
    }

    /**
     * Calling stop repeatedly is harmless: each step is guarded by a null or flag check.
     */
    public void stop() {

        if (isStart) {
            isStart = false;
        }

        if (null != mDataApi) {
            mDataApi.release();
            mDataApi = null;
        }

        if (null != mInstance) {
            mInstance = null;
        }
    }

    public boolean hasPermission() {
        if (null != mDataApi) {
            return mDataApi.hasPermission();
        }
        return false;
    }

    /**
     * Without a DataApi the result is four zeros, not null, so callers can index it without
     * checking.
     */
    public float[] getQuaternion() {
        if (null != mDataApi) {
            return mDataApi.getQuaternion();
        }
        return new float[]{0, 0, 0, 0};
    }

    public void setaID(String aID_) {
        if (null != mDataApi) {
            mDataApi.setaID(aID_);
        }
    }

    public String getvA() {
        if (null != mDataApi) {
            return mDataApi.getvA();
        }
        return null;
    }

    public String getvS() {
        if (null != mDataApi) {
            return mDataApi.getvS();
        }
        return null;
    }

    public String getaID() {
        if (null != mDataApi) {
            return mDataApi.getaID();
        }
        return null;
    }

    public String getpID() {
        if (null != mDataApi) {
            return mDataApi.getpID();
        }
        return null;
    }

    public String getSig() {
        if (null != mDataApi) {
            return mDataApi.getSig();
        }
        return null;
    }

    public boolean updateKey(String vA_, String kA_) {
        if (null != mDataApi) {
            return mDataApi.updateKey(vA_, kA_);
        }
        return false;
    }

    public boolean saveCfgFile(String aID_, String digest_) {
        if (null != mDataApi) {
            return mDataApi.saveCfgFile(aID_, digest_);
        }
        return false;
    }

    public String[] getAllAIDs() {
        if (null != mDataApi) {
            return mDataApi.getAllAIDs();
        }
        return null;
    }

    /**
     * The defaults differ by getter: null for most strings, "unknown" here, "" for the config and
     * calibration strings, -1 for the platform and version numbers, 0 for the USB mode and false
     * for the boolean checks.
     */
    public String getIcNumber() {
        if (null != mDataApi) {
            return mDataApi.getIcNumber();
        }
        return "unknown";
    }

    public int getPlatformSerial() {
        if (null != mDataApi) {
            return mDataApi.getPlatformSerial();
        }
        return -1;
    }

    public int getPlatformBatch() {
        if (null != mDataApi) {
            return mDataApi.getPlatformBatch();
        }
        return -1;
    }

    public int getSoftwareVersion() {
        if (null != mDataApi) {
            return mDataApi.getSoftwareVersion();
        }
        return -1;
    }

    public String getDeviceConfig() {
        if (null != mDataApi) {
            return mDataApi.getDeviceConfig();
        }
        return "";
    }

    public String getCalibrationNumber() {
        if (null != mDataApi) {
            return mDataApi.getCalibrationNumber();
        }
        return "";
    }

    public int getUsbConnectMode() {
        if (null != mDataApi) {
            return mDataApi.getUsbConnectMode();
        }
        return 0;
    }

    public void setAuthInfo(byte[] authInfo_) {
        if (null != mDataApi) {
            mDataApi.setAuthInfo(authInfo_);
        }
    }

    public boolean isUsbConnected() {
        if (null != mDataApi) {
            return mDataApi.isUsbConnected();
        }
        return false;
    }


    @Override
    public void pushKeyEvent(int keyState_, int keyCode_) {
        if (null != mEventCallback) {
            mEventCallback.pushKeyEvent(keyState_, keyCode_);
        }
    }

    @Override
    public void pushTouchEvent(int eventType_, int value1_, int value2_, int value3_) {
        // Touch events are the only ones forwarded while holding this instance's lock; the other
        // events are passed on without it.
        synchronized (this) {
            if (null != mEventCallback) {
                mEventCallback.pushTouchEvent(eventType_, value1_, value2_, value3_);
            }
        }
    }

    @Override
    public void pushLogicSwitchEvent(int switchValue_) {
        if (null != mEventCallback) {
            mEventCallback.pushLogicSwitchEvent(switchValue_);
        }
    }

    @Override
    public void pushSdkConnected(boolean isConnected) {
        if (null != mEventCallback) {
            mEventCallback.pushSdkConnected(isConnected);
        }
    }

    @Override
    public void pushProblem(int errorCode_) {
        if (null != mEventCallback) {
            mEventCallback.pushProblem(errorCode_);
        }
    }

    @Override
    public void pushPermission(boolean hasPermission) {
        if (null != mEventCallback) {
            mEventCallback.pushPermission(hasPermission);
        }
    }

    @Override
    public void pushString(String string) {
        if (null != mEventCallback) {
            mEventCallback.pushString(string);
        }
    }
}
