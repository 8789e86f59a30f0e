package com.aldero.dvr.sdk;

/**
 * One render target of the stereo view: 0 monocular (whole surface), 1 left, 2 right.
 */
public class Eye {
    private final int type;
    private final Viewport viewport = new Viewport();
    private final FieldOfView fov = new FieldOfView();

    public Eye(int type) {
        this.type = type;
    }

    public int getEye() {
        return type;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public FieldOfView getFov() {
        return fov;
    }
}
