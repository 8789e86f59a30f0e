package com.aldero.dvr.sdk;

import com.aldero.appstoresdk.FieldOfViewParams;

/**
 * Field of view of one eye, in degrees; 45 on each side until set.
 */
public class FieldOfView extends FieldOfViewParams {

    /**
     * Argument order matches datas[3..6] in DvrConfigInfo (fovLeft, fovRight, fovTop, fovDown).
     */
    public void setAngles(float left, float right, float top, float bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public void copy(FieldOfView other) {
        left = other.left;
        right = other.right;
        bottom = other.bottom;
        top = other.top;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getTop() {
        return top;
    }
}
