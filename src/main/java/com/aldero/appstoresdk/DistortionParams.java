/*
 * Holds two distortion coefficients. getZero returns a new instance with both set to zero.
 */
package com.aldero.appstoresdk;

public class DistortionParams {
    public float k1;
    public float k2;
    public static DistortionParams getZero(){
        DistortionParams z = new DistortionParams();
        z.k1 = 0.0f;z.k2 = 0.0f;
        return z;
    }
}
