/*
 * GLSurfaceView that drives a StereoRenderer for two eyes side by side. It requests an OpenGL ES 2
 * context kept across pause and renders continuously through an inner GLSurfaceView.Renderer. On
 * each resize the eyes take their field of view from DvrConfigInfo, the distortion renderer is set
 * up for the full surface, and each eye gets half the width. Each frame updates the head
 * transform, then draws the left eye, the right eye and a full-surface finish pass, optionally
 * into an offscreen target that the distortion pass draws to screen.
 */
package com.aldero.dvr.sdk;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DvrView extends GLSurfaceView{
  public DvrView(Context context) {
      super(context);
      init(context);
  }

  public DvrView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
  }
private void init(Context context){
  setEGLContextClientVersion(2);
  setPreserveEGLContextOnPause(true);
}
  /**
   * A null renderer is ignored and no helper is created, so setDistortionMode then does nothing.
   */
  public void setRenderer(StereoRenderer renderer) {
    if (renderer != null) {
      rendererHelper = new RendererHelper(renderer);
      super.setRenderer(rendererHelper);
      setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }
  }
  /**
   * The flag is set through queueEvent so it changes on the GL thread between frames, not partway
   * through one.
   */
  public void setDistortionMode(final boolean isDistortion) {
    if (rendererHelper != null) {
      queueEvent(new Runnable() {
          @Override
          public void run() {
            rendererHelper.mDistortionCorrectionEnabled=isDistortion;
          }
      });
    }
  }
  private RendererHelper rendererHelper;
  private class RendererHelper implements GLSurfaceView.Renderer {

    private boolean mInvalidSurfaceSize;
    private Eye mLeftEye;
    private Eye mRightEye;
    private Eye mMonocular;
    private DistortionRenderer mDistortionRenderer;

    /**
     * Head orientation handed to the renderer each frame.
     */
    private HeadTransform mHeadTransform;

    /**
     * Track is the surface created on the OpenGL ES thread?
     */
    private boolean mSurfaceCreated;

    /**
     * Should the distortion correction pass be performed?
     */
    private boolean mDistortionCorrectionEnabled;


    StereoRenderer stereoRenderer;

    /**
     * Distortion starts off; the eye FOVs are set from DvrConfigInfo when the surface is sized.
     */
    public RendererHelper(StereoRenderer sr) {
      this.stereoRenderer = sr;
      // Create the eye rendering objects.
      mLeftEye = new Eye(1);
      mRightEye = new Eye(2);
      mMonocular=new Eye(0);

      // Built on the shared DvrConfigInfo, so configuration the activity reads later is in place
      // when onSurfaceChanged calls settingParams.
      mDistortionRenderer=new DistortionRenderer(DvrConfigInfo.getInstance(),mLeftEye,mRightEye);
      mDistortionCorrectionEnabled = false;
      mHeadTransform = new HeadTransform();
    }
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
      if (stereoRenderer != null) {
        mSurfaceCreated = true;
        stereoRenderer.onSurfaceCreated(eglConfig);
      }
    }
    @Override
    public void onSurfaceChanged(GL10 gl, int pWidth, int pHeight) {
      // The field of view is copied on every resize, before settingParams, which reads each eye's
      // field of view to build the distortion viewports.
      mLeftEye.getFov().copy(DvrConfigInfo.getInstance().device.fov);
      mRightEye.getFov().copy(DvrConfigInfo.getInstance().device.fov);
      mDistortionRenderer.settingParams(pWidth,pHeight);
      // The stereo renderer gets the per-eye size; for example 1920x1080 gives 960x1080.
      stereoRenderer.onSurfaceChanged(pWidth / 2, pHeight);
      mLeftEye.getViewport().setViewport(0, 0, pWidth / 2, pHeight);
      mRightEye.getViewport().setViewport(pWidth / 2, 0, pWidth / 2, pHeight);
      mMonocular.getViewport().setViewport(0,0,pWidth,pHeight);
      mInvalidSurfaceSize = false;
    }
    @Override
    public void onDrawFrame(GL10 gl) {
      // Nothing is drawn until a StereoRenderer exists and onSurfaceCreated has run.
      if (stereoRenderer != null && mSurfaceCreated && !mInvalidSurfaceSize) {

        if (mDistortionCorrectionEnabled) {
          // Render to the offscreen buffer.
          mDistortionRenderer.beforeDrawFrame();
          onDrawFrame();
          mDistortionRenderer.afterDrawFrame();
        }else{
          onDrawFrame();
        }
      }
    }
    private void onDrawFrame() {
      try{
        // Tracker exceptions are swallowed, so the frame still draws with the previous head
        // transform.
        DVRHeadTracker.update(mHeadTransform);
      }catch (Exception e){

      }


      stereoRenderer.onNewFrame(mHeadTransform);


      GLES20.glEnable(GLES20.GL_SCISSOR_TEST);


      if(mLeftEye!=null){
        mLeftEye.getViewport().setGLViewport();
        stereoRenderer.onDrawEye(mLeftEye);
        if(mRightEye!=null){

          mRightEye.getViewport().setGLViewport();
          stereoRenderer.onDrawEye(mRightEye);
          stereoRenderer.onFinishFrame(mMonocular.getViewport());
                }
          }
    }
  }
  public interface StereoRenderer {
    public void onNewFrame(HeadTransform headTransform);

    public void onDrawEye(Eye eye);

    void onFinishFrame(Viewport viewport);

    void onSurfaceChanged(int width, int height);

    void onRendererShutdown();

    void onSurfaceCreated(EGLConfig eglConfig);
  }
}
