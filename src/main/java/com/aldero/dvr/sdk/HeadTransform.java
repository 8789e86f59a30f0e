package com.aldero.dvr.sdk;

import android.hardware.SensorManager;
import android.opengl.Matrix;

/**
 * Head orientation of the current frame as a 4x4 view matrix.
 */
public class HeadTransform {
    private final float[] headView = new float[16];

    public HeadTransform() {
        Matrix.setIdentityM(headView, 0);
    }

    /**
     * quaternion in x, y, z, w order.
     */
    public void setQuaternion(float[] quaternion) {
        SensorManager.getRotationMatrixFromVector(headView, quaternion);
    }

    public void getHeadView(float[] headView, int offset) {
        System.arraycopy(this.headView, 0, headView, offset, 16);
    }
}
