package com.aldero.dvr.sdk;

import android.opengl.GLES20;

/**
 * A rectangle of the surface in pixels.
 */
public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;

    public void setViewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Sets the GL viewport and the scissor box to this rectangle.
     */
    public void setGLViewport() {
        GLES20.glViewport(x, y, width, height);
        GLES20.glScissor(x, y, width, height);
    }
}
