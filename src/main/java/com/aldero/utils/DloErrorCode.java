/*
 * Integer codes naming which motion sensor failed: geomagnetic, gravity or gyroscope.
 */
package com.aldero.utils;

public class DloErrorCode {
    /**
     * 地磁错误
     */
    public static final int ERROR_GEOMAGNETIC = 1;
    /**
     * 重力计错误
     */
    public static final int ERROR_GRAVITY = 2;
    
    /**
     * 陀螺仪错误
     */
    public static final int ERROR_ANGULAR = 3;
}
