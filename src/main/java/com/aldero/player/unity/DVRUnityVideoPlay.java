/*
 * Plays a media file through DvrMediaPlayer and has the native PlayerRender draw each decoded
 * frame, held in an external OES texture, into two caller-supplied 2D textures through two
 * framebuffers. init sets the projection and camera in MatrixState, rebuilds the player, creates
 * the OES texture and configures the native renderer from the mode. setTextures must then supply
 * the target textures so setupFramebuffer can attach them. Each update call latches any frame
 * flagged by onFrameAvailable, draws view 0 and view 1, regenerates mipmaps and restores the GL
 * state it changed. setPanoramaRenderMatrix passes head rotation to the native renderer.
 */
package com.aldero.player.unity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.aldero.dvr.sdk.DvrConfigInfo;
import com.aldero.dvr.sdk.DvrLog;
import com.aldero.dvr.sdk.FieldOfView;
import com.aldero.dvr.sdk.ShaderUtil;
import com.aldero.jni.PlayerRender;
import com.aldero.player.media.DvrMediaPlayer;
import com.aldero.player.media.DvrMediaResourceType;
import com.aldero.player.media.DvrPlayerListener;
import com.aldero.player.util.MatrixState;

@SuppressLint({ "InlinedApi", "SdCardPath" })
public class DVRUnityVideoPlay implements DvrPlayerListener {

	public static String TAG = DVRUnityVideoPlay.class.getName();

	private Activity	 context;									// 上下文 Activity
	private DvrMediaPlayer mediaPlayer;					            // 播放器
	private boolean rendererCreateFlag = false;					    // 渲染器创建标志
	private int mediaMode = 0;										// 播放模式
	private int mediaState = -1;									// -1 初始，0 视频加载完毕，1 准备start
	
	// Set by onFrameAvailable and cleared by update once the texture is latched.
	private boolean hasFrame = false;								// 是否有帧
	private int[] size = new int[2];								// 媒体文件的size
	private String filePath = "";									// 媒体文件路径
	private int	textureWidth = 0;									// 纹理宽度
	private int	textureHeight = 0;									// 纹理高度
	private int	movieTextureId = 0;									// 视频纹理id
	// -1 marks an id that was never generated, which deleteFrameBuffers skips.
	private int[] mFramebufferIds = { -1, -1 };						// two framebuffer's
	private float[] headView = new float[16]; 						// 转屏矩阵

	// Both flags must be true, or beforeDrawFrame rebuilds both framebuffers before drawing.
	private boolean flagbuffer1 = false; 							// 窗口1是否创建成功
	private boolean flagbuffer2 = false; 							// 窗口2是否创建成功

	
	public void resetSetting() {
		// Before init sets the context, this returns without creating a player.
		if (context == null || filePath == null) {
			return;
		}

		if(mediaPlayer != null){
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stopPlay();
			}
			// Any old player is stopped and released before it is replaced. The new one reports
			// back to this object, which is how mediaState and hasFrame change.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		mediaPlayer = new DvrMediaPlayer(filePath);
		mediaPlayer.addPlayListener(this);
		
	}

	
	public void init(int mode, String filepath, Activity context) {
		int[] checkint = DvrMediaResourceType.getParamsByResourceId(mode);
		DvrLog.e(TAG, "*********" + checkint[0]+ "," +checkint[1] + "*****");
	
		DvrConfigInfo configInfo = DvrConfigInfo.getInstance();
		FieldOfView fov = configInfo.device.fov;
		float pupilDistance = 0.5f;
		// Each bound is 0.5 * tan(angle), which is the frustum half-extent at the 0.5 near plane.
		// For example, a 45 degree bottom angle gives 0.5 * 1 = 0.5.
		float bottom = (float) (pupilDistance * Math.tan(Math.toRadians(fov.getBottom())));
		float top = (float) (pupilDistance * Math.tan(Math.toRadians(fov.getTop())));
		float left = (float) (pupilDistance * Math.tan(Math.toRadians(fov.getLeft())));
		float right = (float) (pupilDistance * Math.tan(Math.toRadians(fov.getRight())));
		MatrixState.setProjectFrustum(-left, right, -bottom,  top, 0.5f, 30);
		// The eye sits at the origin, looks toward (0, 0, -100) along -z, and has +y as up.
		MatrixState.setCamera(0, 0, 0, 0.0f, 0+0, -100, 0.0f, 1.0f,0f);
		MatrixState.setInitStack();
		
		this.context = context;
		this.mediaMode = mode;
		this.filePath = filepath;
		resetSetting();
		// The flag is set just before the check, so the block below runs on every init.
		rendererCreateFlag = true;

		
		if (rendererCreateFlag) {
			movieTextureId = ShaderUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
			if (mediaPlayer != null) {
				mediaPlayer.init();
				mediaPlayer.setSurfaceTexture(movieTextureId);
			}

			// panoramaType is 1 when the second mode parameter is 0, and 0 otherwise. changeMode
			// and switchMode repeat this same native setup.
			int panoramaType = checkint[1] == 0 ? 1 : 0;
			PlayerRender.nativeInitPlayerRender(panoramaType, checkint[0], checkint[1], GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
			PlayerRender.nativeSetPanoramaRenderData(48, 48, 1.5f);
		}
	}

	
 	// textures must hold at least two ids, and update indexes them, so this has to run before the
 	// first update.
 	public void setTextures(int[] textures, int textureWidth, int textureHeight) {
 		this.textures = textures;
 		this.textureWidth = textureWidth;
 		this.textureHeight = textureHeight;
        setupFramebuffer();
		DvrLog.e(DVRUnityVideoPlay.class.getName(), "textures:" + textures[0] + "," + textures[1]); 
	}

	
	public void seekTo(long time) {
		 if (mediaPlayer != null) {
			 mediaPlayer.seekTo(time);
		}
	}

	// Stays null until setTextures is called.
	int[] textures;

	public long getCurrentPosition() {
		if (mediaPlayer == null)  return 0;          
		
		return mediaPlayer.getCurrentPosition();
	}
	

	public boolean isPlaying() {
		return mediaPlayer == null ? false : mediaPlayer.isPlaying();
	}
	
	public void pausePlay() {
		if (mediaPlayer != null) {
			 mediaPlayer.pausePlay();
		}
	}

	public long getDuration() {
		return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
	}

	public void changeMode(int mode) {
		this.mediaMode = mode;

		int[] checkint = DvrMediaResourceType.getParamsByResourceId(mode);
		int panoramaType = checkint[1] == 0 ? 1 : 0;
		PlayerRender.nativeInitPlayerRender(panoramaType, checkint[0], checkint[1], GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
		PlayerRender.nativeSetPanoramaRenderData(48, 48, 1.5f);
	}

	public void switchMode(String resourcesType) {
		if (resourcesType == null || resourcesType.trim().equals("")) {
			return;
		}
		// Long.valueOf throws NumberFormatException for text that is not a number. Only null and
		// blank strings are filtered out above.
		int mode = DvrMediaResourceType.checkLongVideo(Long.valueOf(resourcesType));
		this.mediaMode = mode;
		
		int[] checkint = DvrMediaResourceType.getParamsByResourceId(mode);
		int panoramaType = checkint[1] == 0 ? 1 : 0;
		PlayerRender.nativeInitPlayerRender(panoramaType, checkint[0], checkint[1], GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
		PlayerRender.nativeSetPanoramaRenderData(48, 48, 1.5f);
	}

	// Returns the same shared array on every call. Without a player it keeps the last values,
	// which are zeros at first.
	public int[] getMediaSize() {
		if (mediaPlayer == null) {
			return this.size;
		}
		
		size[0] = mediaPlayer.getMediaWidth();
		size[1] = mediaPlayer.getMediaHeight();
		return size;
	}

	// 主要开始播放--启动播放器
	public void start() {
		this.mediaState = 1;
		if (mediaPlayer != null) {
			mediaPlayer.startPlay();
		}
	}

	// 主要停止播放--停止播放器
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stopPlay();
		}else{
			DvrLog.e(TAG, "stop mediaplayer null");
		}
	}

	/**
	 * 渲染普通视频的数据
	 */
	public void update() {

		// Records whether depth testing was on, so only that state is re-enabled at the end.
		boolean[] depthTestEnabled = new boolean[1];
		GLES20.glGetBooleanv(GLES20.GL_DEPTH_TEST, depthTestEnabled, 0);

		GLES20.glColorMask(true, true, true, true);
		GLES20.glDepthFunc(GLES20.GL_NEVER);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthMask(true);
		GLES20.glClearDepthf(1.0f);
		GLES20.glDisable(GLES20.GL_STENCIL_TEST);
		GLES20.glStencilMask(255);
		GLES20.glClearStencil(0);

		// In modes above 2, a call with no new frame returns here, before any drawing and before
		// the depth-test restore at the end. Lower modes redraw the last frame on every call.
		if (!hasFrame && mediaMode > 2) {
		  return;
		}

		if (hasFrame && mediaPlayer != null) {
			// The flag is cleared before updateTexture, so a frame signalled during the update
			// sets it again for the next call.
			hasFrame = false;
			mediaPlayer.updateTexture();
		}

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		if (rendererCreateFlag) {
			// 保存当前GL状态，绘制后恢复
  			int[] programId =new int[1];
			int[] arrayBufferId = new int[1];
			int[] elementArrayBufferId = new int[1];
			int[] textureId = new int[1];

			// Saves the caller's program, buffer bindings, 2D texture binding and viewport, which
			// are restored after drawing.
			GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, programId, 0);
			GLES20.glGetIntegerv(GLES20.GL_ARRAY_BUFFER_BINDING, arrayBufferId, 0);
			GLES20.glGetIntegerv(GLES20.GL_ELEMENT_ARRAY_BUFFER_BINDING, elementArrayBufferId, 0);
			GLES20.glGetIntegerv(GLES20.GL_TEXTURE_BINDING_2D, textureId, 0);

			int[] viewport = new int[4];
			GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);

			// Drawing covers the target textures, so the viewport takes their size rather than the
			// caller's.
			GLES20.glViewport(0, 0, textureWidth, textureHeight);
			GLES20.glDisable(GLES20.GL_CULL_FACE);
			GLES20.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
			// This clears whichever framebuffer is bound before beforeDrawFrame switches to the
			// offscreen ones.
			GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
	    
			// View 0 goes to framebuffer 0 and view 1 to framebuffer 1. Each before/after pair
			// saves the current framebuffer binding and then restores it.
			beforeDrawFrame(mFramebufferIds[0]);
			PlayerRender.nativeDrawFrame(0, movieTextureId);
			afterDrawFrame();

			beforeDrawFrame(mFramebufferIds[1]);
			PlayerRender.nativeDrawFrame(1, movieTextureId);
			afterDrawFrame();
		
	        // The textures' contents have just changed, so their mipmap levels are rebuilt.
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);  
	        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);  
	          
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);  
	        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
			GLES20.glUseProgram(programId[0]);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, arrayBufferId[0]);
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, elementArrayBufferId[0]);
			GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
		}

		if (depthTestEnabled[0]) {
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		}
	}

	/* ********* 系统相关调用 Start ********** */

	// 主要用于设置音量
	public void setVolume(float left, float right) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(left, right);
		}
	}

	public void setPanoramaRenderMatrix(float[] quaternionArray) {
		float[] dvrQuaternion = new float[4];

		// The two reorderings together map input (x, y, z, w) = (a, b, c, d) to (a, b, -c, -d).
		// quaternionArray needs at least four elements.
		dvrQuaternion[0] = -quaternionArray[3];
		dvrQuaternion[1] = quaternionArray[2];
		dvrQuaternion[2] = -quaternionArray[0];
		dvrQuaternion[3] = quaternionArray[1];

		float[] finalQuaternion = new float[4];
		finalQuaternion[0] = -dvrQuaternion[2]; // x
		finalQuaternion[1] = dvrQuaternion[3]; // y
		finalQuaternion[2] = -dvrQuaternion[1]; // z
		finalQuaternion[3] = dvrQuaternion[0]; // w

		MatrixState.getRotationMatrixFromVector(finalQuaternion);

		// headView is read between the push and the pop.
		MatrixState.pushMatrix();
		headView = MatrixState.getFinalMatrix();
		MatrixState.popMatrix();
		PlayerRender.nativeSetPanoramaRenderMatrix(headView);
	}

	public void destory() {
		if (mediaPlayer != null) {
			// Releases the player but keeps the reference. resetSetting is what creates a new
			// player.
			mediaPlayer.release();
		}
	}

	public int getMediaMode() {
		return mediaMode;
	}

	public void setMediaMode(int mediaMode) {
		this.mediaMode = mediaMode;
	}

	public int getMediaState() {
		return mediaState;
	}

	public void setMediaState(int playState) {
		this.mediaState = playState;
	}

	@Override
	public void onPlayPrepared() { /* 媒体文件准备完毕 */
		// Marks the media as loaded, the 0 state; start later sets 1.
		this.mediaState = 0;
	}

	@Override
	public void onFrameAvailable() {
		this.hasFrame = true;
	}

	/* ********* 系统相关调用 End  ********** */
	


	private void setupFramebuffer() {
		// Both flags are cleared first, so an incomplete framebuffer leaves its flag false and the
		// next draw retries the whole setup.
		flagbuffer1 = false;
		flagbuffer2 = false;

		deleteFrameBuffers(mFramebufferIds);

		// The old ids are deleted first, then replaced here by two new ones. The second
		// framebuffer is left bound when this method returns.
		GLES20.glGenFramebuffers(2, mFramebufferIds, 0);

		// framebufferId1
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebufferIds[0]);

		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
				GLES20.GL_TEXTURE_2D, textures[0], 0);

		int result = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		if (result != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			DvrLog.e(TAG, "Framebuffer is not complete:1 " + Integer.toHexString(result));
		}else{
			flagbuffer1 = true;
		}
		
		// framebufferId2
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebufferIds[1]);

		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
				GLES20.GL_TEXTURE_2D, textures[1], 0);
		
		result = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		if (result != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			DvrLog.e(TAG, "Framebuffer is not complete: 2" + Integer.toHexString(result));
		}else{
			flagbuffer2 = true;
		}
		
	}

	private void deleteRenderBuffers(int[] renderbuffers) {
		if (renderbuffers[0] != -1) {
			GLES20.glDeleteRenderbuffers(1, new int[] { renderbuffers[0] }, 0);
		}
		if (renderbuffers[1] != -1) {
			GLES20.glDeleteRenderbuffers(1, new int[] { renderbuffers[1] }, 0);
		}
	}

	private void deleteFrameBuffers(int[] framebuffers) {       
		if (framebuffers[0] != -1) {
			GLES20.glDeleteFramebuffers(1, new int[] { framebuffers[0] }, 0);
		}
		if (framebuffers[1] != -1) {
			GLES20.glDeleteFramebuffers(1, new int[] { framebuffers[1] }, 0);       
		}
	}

	// Holds the framebuffer that was bound before an offscreen draw. -1 means nothing was saved.
	private int[] framebufferId = new int[1];

	private void beforeDrawFrame(int framebufferId) {
		boolean buffcheck = (flagbuffer1 && flagbuffer2);
		if(!buffcheck){
			setupFramebuffer();
		}

		// Ids of 0 or below are not bound, so drawing stays on the current framebuffer and no
		// binding is saved.
		if (framebufferId > 0) {
			GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, this.framebufferId, 0);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
			
			int result = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
			if (result != GLES20.GL_FRAMEBUFFER_COMPLETE) {
				DvrLog.e(TAG, "Framebuffer is not complete:3 " + Integer.toHexString(result));
			}
		}
	}

	private void afterDrawFrame() {
		// Rebinds the saved framebuffer, where 0 is the default one, and throws if it is
		// incomplete. Resetting to -1 afterwards means a call with nothing saved does nothing.
		if (this.framebufferId[0] >= 0) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId[0]);
			int result = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
			if (result != GLES20.GL_FRAMEBUFFER_COMPLETE) {
				throw new RuntimeException("Framebuffer is not complete: " + Integer.toHexString(result));
			}
		}
		this.framebufferId[0] = -1;
	}
	

}
