/*
 * Holds the field-of-view angle on each side, defaulting to 45 each, so 90 across each axis.
 */
package com.aldero.appstoresdk;

public class FieldOfViewParams {
    public float left;    /// 单位：度
    public float right;     /// 单位：度
    public float bottom;    /// 单位：度
    public float top;  /// 单位：度

    public FieldOfViewParams() {
        left = 45.0f;
        right = 45.0f;
        bottom = 45.0f;
        top = 45.0f;
    }
}
