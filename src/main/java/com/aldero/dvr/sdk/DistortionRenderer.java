/*
 * Renders each frame into an offscreen texture, then draws that texture to the screen through a
 * native library. settingParams must run first with the surface size: it creates the texture and
 * framebuffer, initialises the native renderer, computes per-eye viewports from field of view and
 * lens geometry, and sends the packed parameters natively. Each frame, beforeDrawFrame saves the
 * current framebuffer binding and redirects drawing offscreen. afterDrawFrame then restores that
 * binding and runs the native pass for both channels, saving and restoring cull-face and scissor
 * state around it.
 */
package com.aldero.dvr.sdk;

import android.opengl.GLES20;

import java.nio.IntBuffer;

class DistortionRenderer {
    public static String TAG = DistortionRenderer.class.getName();
    /**
     * Starts at 0, and OpenGL ES ignores deletion of name 0, so the first setup's delete call has
     * no effect.
     */
    private int mFramebufferId;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private float mResolutionScale = 1.0f;
    /**
     * Framebuffer that was bound when beforeDrawFrame redirected output; afterDrawFrame binds it
     * again.
     */
    private IntBuffer mOriginalFramebufferId;
    /**
     * One-element buffers filled by glGetIntegerv; element 0 is read afterwards to decide what to
     * re-enable.
     */
    private IntBuffer mCullFaceEnabled;
    private IntBuffer mScissorTestEnabled;
    /**
     * Texture attached to the offscreen framebuffer and passed to each native draw call.
     */
    private int renderId = 0;
    private DvrConfigInfo dvrConfigInfo;
    private Eye eyeLeft;
    private Eye eyeRight;
    DisplayParams screen;

    /**
     * Keeps references to the shared config and its display parameters, so values changed in place
     * on DvrConfigInfo are seen when settingParams runs.
     */
    public DistortionRenderer(DvrConfigInfo dvrConfigInfo, Eye mLeftEye, Eye mRightEye) {
        this.eyeLeft = mLeftEye;
        this.eyeRight = mRightEye;
        mCullFaceEnabled = IntBuffer.allocate(1);
        mScissorTestEnabled = IntBuffer.allocate(1);
        this.screen = dvrConfigInfo.displayParams;
        mOriginalFramebufferId = IntBuffer.allocate(1);
        this.dvrConfigInfo = dvrConfigInfo;
    }

    /**
     * Must follow beforeDrawFrame in the same frame, because it rebinds the framebuffer saved
     * there.
     */
    public void afterDrawFrame() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOriginalFramebufferId.array()[0]);
        DistortionRendererNative.nativeDrawBegin();
        GLES20.glViewport(0, 0, screenWidth, screenHeight);
        // Cull-face and scissor states are read before being disabled, so the end of this method
        // can re-enable whichever were on.
        GLES20.glGetIntegerv(GLES20.GL_CULL_FACE, mCullFaceEnabled);
        GLES20.glGetIntegerv(GLES20.GL_SCISSOR_TEST, mScissorTestEnabled);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        ShaderUtil.checkGlError("prepare");


        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(0, 0, screenWidth, screenHeight);

        // Channel 1 is drawn first and then channel 0, both from the same offscreen texture; each
        // checkGlError call tags errors with the eye label.
        DistortionRendererNative.nativeDrawFrame(1, renderId);
        ShaderUtil.checkGlError("draw left");

        DistortionRendererNative.nativeDrawFrame(0, renderId);
        ShaderUtil.checkGlError("draw right");

        DistortionRendererNative.nativeDrawEnd();
        // Array and element buffer bindings are reset to 0 so later draws start with no buffer
        // bound.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);


        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        // glGetIntegerv reports an enabled capability as 1, so only capabilities that were on are
        // re-enabled; otherwise scissor stays disabled.
        if (mCullFaceEnabled.array()[0] == 1) {
            GLES20.glEnable(GLES20.GL_CULL_FACE);
        }
        if (mScissorTestEnabled.array()[0] == 1) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        }
    }

    /**
     * Order matters: the offscreen target is sized to the full surface, then onFovChanged builds
     * the viewports that updateDistortionMesh reads; reversing those last two would leave the
     * viewports null.
     */
    public void settingParams(int width, int height) {
        setupRenderTextureAndRenderbuffer(width, height);
        screenWidth = width;
        screenHeight = height;
        DistortionRendererNative.nativeInitRender(0, 0);
        onFovChanged(eyeLeft.getFov(), eyeRight.getFov(), dvrConfigInfo.device.lenses.screenDistance);
        updateDistortionMesh();
    }

    /**
     * Texture extent is the two eye widths side by side by the taller eye height. The first eye
     * centre sits half the lens separation left of screen centre, the second one separation to its
     * right. Example: physical width 0.12 and separation 0.06 give 0.03 and 0.09, with y at half
     * the physical height.
     */
    private void updateDistortionMesh() {
        float textureWidthTanAngle = leftEyeViewport.width + rightEyeViewport.width;
        float textureHeightTanAngle = Math.max(leftEyeViewport.height, rightEyeViewport.height);

        float xEyeOffsetTanAngleScreen = screen.physicalWidth / 2 - dvrConfigInfo.device.lenses.separation / 2;
        float yEyeOffsetTanAngleScreen = screen.physicalHeight / 2;
        float x2EyeOffsetTanAngleScreen = xEyeOffsetTanAngleScreen + dvrConfigInfo.device.lenses.separation;
        String listString = "";
        listString += dvrConfigInfo.device.distortionG.k1 + "," + dvrConfigInfo.device.distortionG.k2 + "," + mResolutionScale + "," + dvrConfigInfo.displayParams.physicalWidth + "," + dvrConfigInfo.displayParams.physicalHeight + "," +
                textureWidthTanAngle + "," + textureHeightTanAngle + "," + xEyeOffsetTanAngleScreen + "," + yEyeOffsetTanAngleScreen + "," +
                leftEyeViewport.eyeX + "," + leftEyeViewport.eyeY + "," + leftEyeViewport.x + "," + leftEyeViewport.y + "," + leftEyeViewport.width + "," + leftEyeViewport.height + "," +
                x2EyeOffsetTanAngleScreen + "," + yEyeOffsetTanAngleScreen + "," +
                rightEyeViewport.eyeX + "," + rightEyeViewport.eyeY + "," + rightEyeViewport.x + "," + rightEyeViewport.y + "," + rightEyeViewport.width + "," + rightEyeViewport.height;
        // Laid out by position in 27 floats: green pair, scale, screen size, texture extent, left
        // offset and viewport, right offset and viewport, then red and blue pairs; reordering
        // changes what the native side receives.
        float[] data={
                dvrConfigInfo.device.distortionG.k1, dvrConfigInfo.device.distortionG.k2, mResolutionScale, dvrConfigInfo.displayParams.physicalWidth, dvrConfigInfo.displayParams.physicalHeight,
                textureWidthTanAngle, textureHeightTanAngle, xEyeOffsetTanAngleScreen, yEyeOffsetTanAngleScreen,
                leftEyeViewport.eyeX, leftEyeViewport.eyeY, leftEyeViewport.x, leftEyeViewport.y, leftEyeViewport.width, leftEyeViewport.height,
                x2EyeOffsetTanAngleScreen, yEyeOffsetTanAngleScreen,
                rightEyeViewport.eyeX, rightEyeViewport.eyeY, rightEyeViewport.x, rightEyeViewport.y, rightEyeViewport.width, rightEyeViewport.height,dvrConfigInfo.device.distortionR.k1,dvrConfigInfo.device.distortionR.k2,dvrConfigInfo.device.distortionB.k1,dvrConfigInfo.device.distortionB.k2
        };
        DistortionRendererNative.nativeSetParams(data, data.length);

    }

    /**
     * Assigned by onFovChanged, so both are null until settingParams has run once.
     */
    EyeViewport leftEyeViewport;
    EyeViewport rightEyeViewport;

    /**
     * Converts degree angles to tangents and scales them by the lens-to-screen distance. Example:
     * left and right 45 degrees with distance 0.04 give width (1 + 1) * 0.04 = 0.08 and eyeX =
     * 0.04 + xOffset. y is the lens bottom offset minus half the physical screen height.
     */
    private EyeViewport initViewportForEye(FieldOfView fov, float xOffset) {
        float left = (float) Math.tan(Math.toRadians(fov.getLeft()));
        float right = (float) Math.tan(Math.toRadians(fov.getRight()));
        float bottom = (float) Math.tan(Math.toRadians(fov.getBottom()));
        float top = (float) Math.tan(Math.toRadians(fov.getTop()));

        EyeViewport vp = new EyeViewport();
        vp.x = xOffset;
        vp.y = 0 + dvrConfigInfo.device.lenses.bottomOffset - dvrConfigInfo.displayParams.physicalHeight / 2f;
        vp.width = (left + right) * dvrConfigInfo.device.lenses.screenDistance;
        vp.height = (bottom + top) * dvrConfigInfo.device.lenses.screenDistance;

        vp.eyeX = (float) dvrConfigInfo.device.lenses.screenDistance * left + xOffset;
        vp.eyeY = dvrConfigInfo.device.lenses.screenDistance * bottom;
        return vp;
    }

    /**
     * Eye viewport in the same units as the lens distances; eyeX adds x to the left extent, while
     * eyeY is the bottom extent without y.
     */
    private class EyeViewport {
        public float x;
        public float y;
        public float width;
        public float height;
        public float eyeX;
        public float eyeY;

        @Override
        public String toString() {
            String str = "";
            str += "EyeViewport {x:" + x + " y:" + y + " width:" + width + " height:" + height + " eyeX: " + eyeX + " eyeY: " + eyeY + "}";
            return str;
        }
    }


    /**
     * The right eye's x offset equals the left eye's width, placing the two viewports side by side
     * starting at 0.
     */
    public void onFovChanged(
            FieldOfView leftTan, FieldOfView rightTan, float
            virtualEyeToScreenDistance) {
        leftEyeViewport = initViewportForEye(leftTan, 0);
        rightEyeViewport = initViewportForEye(rightTan, leftEyeViewport.width);
    }


    /**
     * Deletes the previous texture and framebuffer before allocating new ones, so repeated resizes
     * don't pile up objects. An RGBA texture of the full surface size with no initial data becomes
     * the colour attachment. The framebuffer is then unbound, so drawing goes to the default
     * target until beforeDrawFrame.
     */
    private int setupRenderTextureAndRenderbuffer(int width, int height) {
        if (renderId != -1) {
            GLES20.glDeleteTextures(1, new int[]{renderId}, 0);
        }
        if (mFramebufferId != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFramebufferId}, 0);
        }

        int[] framebufferIds = new int[1];

        renderId = ShaderUtil.createTexture(GLES20.GL_TEXTURE_2D);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);


        // Generate framebuffer:
        GLES20.glGenFramebuffers(1, framebufferIds, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);

        mFramebufferId = framebufferIds[0];
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, renderId, 0);

        // Unbind for now;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The same name is already stored in mFramebufferId.
        return framebufferIds[0];

    }

    /**
     * Saves the current binding for afterDrawFrame to restore, then sends all following draws to
     * the offscreen texture.
     */
    public void beforeDrawFrame() {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, mOriginalFramebufferId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebufferId);

    }
}
