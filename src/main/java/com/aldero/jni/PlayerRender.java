package com.aldero.jni;

/**
 * Native renderer of the video player: draws the video texture per eye as a sphere (panorama) or
 * a plane, in left/right, up/down or single layout.
 */
public class PlayerRender {
    static {
        System.loadLibrary("PlayerRender");
    }

    /**
     * layout 0 left/right, 1 up/down, 2 single; panorama 1 sphere, 0 plane; textureTarget is the
     * GL target of the video texture.
     */
    public static native void nativeInitPlayerRender(int kind, int layout, int panorama, int textureTarget);

    /**
     * Sphere mesh rows, columns and radius.
     */
    public static native void nativeSetPanoramaRenderData(int rows, int columns, float radius);

    public static native void nativeSetPanoramaRenderMatrix(float[] matrix);

    /**
     * eye 0 left, 1 right.
     */
    public static native void nativeDrawFrame(int eye, int textureId);
}
