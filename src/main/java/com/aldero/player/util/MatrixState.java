package com.aldero.player.util;

import android.hardware.SensorManager;
import android.opengl.Matrix;

import java.util.Stack;

/**
 * Projection, camera and model matrices of the video renderer; the final matrix is
 * projection * camera * model.
 */
public class MatrixState {
    private static float[] mProjMatrix = new float[16];
    private static float[] mVMatrix = new float[16];
    private static float[] currMatrix = new float[16];
    private static Stack<float[]> mStack = new Stack<float[]>();

    static {
        Matrix.setIdentityM(mProjMatrix, 0);
        Matrix.setIdentityM(mVMatrix, 0);
        Matrix.setIdentityM(currMatrix, 0);
    }

    public static void setInitStack() {
        Matrix.setIdentityM(currMatrix, 0);
        mStack.clear();
    }

    public static void pushMatrix() {
        mStack.push(currMatrix.clone());
    }

    public static void popMatrix() {
        if (!mStack.isEmpty()) {
            currMatrix = mStack.pop();
        }
    }

    public static void setCamera(float cx, float cy, float cz, float tx, float ty, float tz,
                                 float upx, float upy, float upz) {
        Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
    }

    public static void setProjectFrustum(float left, float right, float bottom, float top,
                                         float near, float far) {
        Matrix.frustumM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * Replaces the model matrix with the 16 values of m from offset.
     */
    public static void postMMatrix(float[] m, int offset) {
        System.arraycopy(m, offset, currMatrix, 0, 16);
    }

    /**
     * Replaces the model matrix with the rotation of the quaternion (x, y, z, w).
     */
    public static void getRotationMatrixFromVector(float[] quaternion) {
        SensorManager.getRotationMatrixFromVector(currMatrix, quaternion);
    }

    public static float[] getFinalMatrix() {
        float[] mvMatrix = new float[16];
        float[] finalMatrix = new float[16];
        Matrix.multiplyMM(mvMatrix, 0, mVMatrix, 0, currMatrix, 0);
        Matrix.multiplyMM(finalMatrix, 0, mProjMatrix, 0, mvMatrix, 0);
        return finalMatrix;
    }
}
