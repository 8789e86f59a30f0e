/*
 * Loads the DvrRenderer native library when the class is first used and declares the static entry
 * points DistortionRenderer calls for setup, parameters and drawing.
 */
package com.aldero.dvr.sdk;

class DistortionRendererNative {
    static {
        System.loadLibrary("DvrRenderer");
    }
    public static native void nativeInitRender(int handle, int screenTemperature);

    public static native void nativeDrawBegin();

    public static native void nativeDrawFrame(int channel, int texture);

    public static native void nativeDrawEnd();

    public static native void nativeDestory();
    public static native void nativeSetParams(float[] data,int len);
}
