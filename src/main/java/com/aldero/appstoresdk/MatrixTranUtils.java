package com.aldero.appstoresdk;

/**
 * Conversions between a head view matrix and a rotation quaternion.
 */
public class MatrixTranUtils {

    /**
     * Rotation of a 4x4 matrix (column-major, as android.opengl.Matrix keeps it) as a quaternion
     * in w, x, y, z order.
     */
    public static float[] getQuaternion(float[] m) {
        // mRC: row R, column C.
        float m00 = m[0], m10 = m[1], m20 = m[2];
        float m01 = m[4], m11 = m[5], m21 = m[6];
        float m02 = m[8], m12 = m[9], m22 = m[10];
        float w, x, y, z;
        float trace = m00 + m11 + m22;
        if (trace > 0) {
            float s = (float) Math.sqrt(trace + 1.0) * 2;
            w = 0.25f * s;
            x = (m21 - m12) / s;
            y = (m02 - m20) / s;
            z = (m10 - m01) / s;
        } else if (m00 > m11 && m00 > m22) {
            float s = (float) Math.sqrt(1.0 + m00 - m11 - m22) * 2;
            w = (m21 - m12) / s;
            x = 0.25f * s;
            y = (m01 + m10) / s;
            z = (m02 + m20) / s;
        } else if (m11 > m22) {
            float s = (float) Math.sqrt(1.0 + m11 - m00 - m22) * 2;
            w = (m02 - m20) / s;
            x = (m01 + m10) / s;
            y = 0.25f * s;
            z = (m12 + m21) / s;
        } else {
            float s = (float) Math.sqrt(1.0 + m22 - m00 - m11) * 2;
            w = (m10 - m01) / s;
            x = (m02 + m20) / s;
            y = (m12 + m21) / s;
            z = 0.25f * s;
        }
        return new float[]{w, x, y, z};
    }
}
