/*
 * Plays a video file as a stereo or panoramic image inside a DvrView, with head orientation taken
 * from the phone's sensors or from a USB headset reached through DvrInterface. DvrMediaPlayer
 * decodes into an external OES texture created in onSurfaceCreated; each new decoded frame queues
 * a texture update on the view's event queue, and onNewFrame and onDrawEye pass the orientation
 * and the texture to the native PlayerRender for each eye. An OverLayView provides seek, pause,
 * mode-switch and back controls, kept current by a one-second timer while playing. The lifecycle
 * pairs the work: onStart/onStop manage the native player init and the timer, onResume/onPause the
 * tracking, SDK listeners and playback, and onDestroy releases the player.
 */
package com.aldero.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.aldero.dvr.sdk.DVRHeadTracker;
import com.aldero.dvr.sdk.DvrConfigInfo;
import com.aldero.dvr.sdk.DvrLog;
import com.aldero.dvr.sdk.DvrView;
import com.aldero.dvr.sdk.Eye;
import com.aldero.dvr.sdk.FieldOfView;
import com.aldero.dvr.sdk.HeadTransform;
import com.aldero.dvr.sdk.ShaderUtil;
import com.aldero.dvr.sdk.Viewport;
import com.aldero.dvr.sdk.common.DvrEventListener;
import com.aldero.dvr.sdk.common.DvrInterface;
import com.aldero.dvr.sdk.common.DvrLogicEventListener;
import com.aldero.jni.PlayerRender;
import com.aldero.player.media.DvrMediaPlayer;
import com.aldero.player.media.DvrMediaResourceType;
import com.aldero.player.media.DvrPlayerListener;
import com.aldero.player.util.MatrixState;
import com.aldero.player.widget.OverLayView;
import com.google.vrtoolkit.cardboard.vrsensors.CardboardHeadTracker;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Render callbacks and queued Runnables do the native drawing and setup, while overlay changes
 * that follow a mode switch are sent back through mHandler.
 */
@SuppressLint({"SdCardPath", "InlinedApi"})
public class DvrVideoActivity extends Activity implements DvrView.StereoRenderer, DvrPlayerListener, DvrEventListener, DvrLogicEventListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static String TAG = DvrVideoActivity.class.getName();
    CardboardHeadTracker mCardboarHeadTracker;
    DvrMediaPlayer dvrPlayer;
    private DvrView dvrview;
    private RelativeLayout root_view;
    private OverLayView overlay;

    private Timer mTimer;
    private TimerTask mTimerTask;
    // Stays -1 until onSurfaceCreated creates the texture; each new GL surface replaces it.
    private int textureId = -1;
    String filePath = "";
    // Resource id passed to DvrMediaResourceType to choose the render parameters; a URI launch
    // forces it to 1.
    int resourceId = 1;
    // True until onSdkConnected finds a USB connection; decides in onNewFrame whether the phone or
    // the headset matrix drives the view.
    boolean isUsePhoneSensor = true;
    float[] phoneMatrix = new float[16];
    public static final int UPDATE_CURRENT_POSITION = 0x01;
    // The message carries the new mode in arg1, which the overlay uses to pick its switch-button
    // background.
    public static final int CHANGE_SWICHMODE = 0x02;
    // Created when the activity object is built, so handleMessage runs on the main thread, where
    // the overlay can be changed.
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_SWICHMODE:
                    overlay.setSwitchPlayerModeBackgroud(msg.arg1);
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags go on before initData calls setContentView.
        initWindowSetting();
        initData();

    }

    // An Intent data URI overrides the bundle's path and forces resourceId to 1. A bundle without a
    // path keeps the "" default. Views and the player are built only when filePath is non-null.
    private void initData() {
        Bundle bundle = getIntent().getBundleExtra("videoData");
        if (bundle != null) {
            filePath = bundle.getString("file_path", filePath);
            long resourcetype = bundle.getLong("resourceType");
            // Maps the long resource type from the bundle to the int id that the render parameters
            // are looked up by.
            resourceId = DvrMediaResourceType.checkLongVideo(resourcetype);
            Log.e("vrplayer", "dvrvideoactivity initdata " + resourcetype + " " + resourceId);
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            filePath = uri.getPath();
            Log.e(TAG, "dvrvideoactivity initdata filepath before = " + filePath);
            resourceId = 1;
        }
        if (filePath != null) {
            root_view = new RelativeLayout(this);
            // The ids 0, 1 and 2 given to the root layout, the DvrView and the overlay are the
            // cases handled in onClick.
            root_view.setId(0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            dvrview = new DvrView(this);
            dvrview.setId(1);
            dvrview.setRenderer(this);
            dvrview.setDistortionMode(true);
            dvrview.setEnabled(false);
            dvrPlayer =
                    new DvrMediaPlayer(filePath);
            Log.e(TAG, "dvrvideoactivity initdata filepath = " + filePath);
            // init runs before the listeners are attached and before onResume calls startPlay.
            dvrPlayer.init();
            dvrPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            dvrPlayer.setOnInfoListener(infoListener);
            root_view.addView(dvrview,
                    layoutParams);
            overlay = new OverLayView(this);
            overlay.setId(2);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            root_view.addView(overlay, layoutParams2);
            overlay.setOnSeekBarChangeListener(this);
            overlay.setBackOnClickListener(backOnClickListener);
            overlay.setPauseOnClickListener(pauseOnClickListener);
            overlay.setSwitchOnClickListener(switchOnClickListener);
            setContentView(root_view);
            mCardboarHeadTracker = new CardboardHeadTracker(this);
        }

        // Starting with mode equal to resourceId makes the first switch go to the alternative
        // mode.
        mode = resourceId;
    }

    // While charging, the overlay shows a fixed label; otherwise it shows the raw "level" extra
    // with a percent sign, e.g. level 57 gives "57%", without dividing by the battery scale.
    class BatteryBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String lvl = "";
            int status = intent.getIntExtra("status", 0);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                lvl = "充电中";
            } else {
                int rawlevel = intent.getIntExtra("level", 0);
                lvl = rawlevel + "%";
            }

            overlay.setBattery(lvl);
        }

    }

    private BatteryBroadcast mBatteryBroadcast;

    // Registers for the sticky battery-changed broadcast; onDestroy unregisters only if this
    // receiver exists.
    private void initBatteryReceiver() {
        mBatteryBroadcast = new BatteryBroadcast();
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        registerReceiver(mBatteryBroadcast, filter);

    }

    private void initWindowSetting() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 隐藏虚拟按键
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Keeps the display on for the whole time the activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        // Tracking, SDK listeners and playback are torn down before super.onPause(). onResume()
        // restores the listeners and tracking, and playback unless the user paused it. The tracker
        // is stopped even when a USB headset connected after onResume() started it; stopping an
        // idle tracker does nothing.
        mCardboarHeadTracker.stopTracking();
        DvrInterface.getInstance(this).stop();
        DvrInterface.getInstance(this).addDvrLogicEventListener(null);
        DvrInterface.getInstance(this).addDvrEventListener(null);
        DVRHeadTracker.release();
        if (dvrPlayer != null) {
            try {
                dvrPlayer.pausePlay();
            } catch (Exception e) {
            }
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
        super.onPause();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with native_end in onStop.
        DvrMediaPlayer.native_init();
        // onStop cancels and nulls both the timer and the task, so each onStart schedules a fresh
        // pair.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    Log.e(TAG, "dvrvideoactivity timertask");
                    // Runs on the timer's own thread and updates the overlay only while the player
                    // reports playing.
                    if (dvrPlayer.isPlaying()) {

                        long currentposition = dvrPlayer.getCurrentPosition();
                        currentposition = currentposition < 0 ? 0 : currentposition;
                        long percent = 0;
                        long total = dvrPlayer.getDuration();
                        if (total > 0) {
                            // A negative position counts as 0, an unknown or zero duration leaves
                            // 0, and the result is capped at 100; e.g. position 30000 of 120000
                            // gives 25.
                            percent = currentposition * 100 / total;
                        }
                        percent = percent >= 100 ? 100 : percent;
                        Log.e(TAG, "dvrvideoactivity timertask percent = " + percent);
                        overlay.setSeekTo((int) percent);
                        overlay.setProgressInfo(currentposition, total);

                    }

                }
            };

            // First run after 30 ms, then every 1000 ms.
            mTimer.schedule(mTimerTask, 30, 1000);
        }

    }

    @Override
    protected void onDestroy() {
        // Stop and release run inside one try; any exception is ignored so that unregistering the
        // receiver and super.onDestroy still happen.
        if (dvrPlayer != null) {
            try {
                dvrPlayer.stopPlay();
                dvrPlayer.release();
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                am.abandonAudioFocus(null);
            } catch (Exception e) {

            }
        }
        if (mBatteryBroadcast != null) {
            unregisterReceiver(mBatteryBroadcast);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The phone tracker runs only while no USB headset has been detected.
        if (isUsePhoneSensor) {
            mCardboarHeadTracker.startTracking();
        }
        long starttime = System.currentTimeMillis();
        // Listeners are attached before start(), so connection and permission events raised once
        // the SDK starts reach this activity.
        DvrInterface.getInstance(this).addDvrEventListener(this);
        DvrInterface.getInstance(this).addDvrLogicEventListener(this);
        DvrInterface.getInstance(this).start();
        DVRHeadTracker.getInstance(this);
        // Reads the headset config now, and again in onSdkPermission once permission is granted.
        readConfigInfo();
        dvrPlayer.addPlayListener(DvrVideoActivity.this);
        // isPause keeps a video that the user paused paused across a resume.
        if (!isPause) {
            dvrPlayer.startPlay();
        }
        DvrLog.e(TAG, "start time is " + (System.currentTimeMillis() - starttime));
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Paired with native_init in onStart.
        DvrMediaPlayer.native_end();

    }

    // Receives the head view from the HeadTransform each frame, used only when the headset drives
    // the view.
    private float[] matrix = new float[16];

    @Override
    public void onNewFrame(HeadTransform headTransform) {
        // The phone's head orientation, or the USB headset's, feeds MatrixState, which onDrawEye
        // reads for the panorama matrix.
        if (isUsePhoneSensor) {
            mCardboarHeadTracker.getLastHeadView(phoneMatrix, 0);
            MatrixState.postMMatrix(phoneMatrix, 0);
        }
        headTransform.getHeadView(matrix, 0);
        if (!isUsePhoneSensor) {
            MatrixState.postMMatrix(matrix, 0);
        }
    }

    @Override
    public void onDrawEye(Eye eye) {
        // The matrix built from the projection, camera and the head matrix posted in onNewFrame.
        PlayerRender.nativeSetPanoramaRenderMatrix(MatrixState.getFinalMatrix());
        eye.getViewport().setGLViewport();
        PlayerRender.nativeDrawFrame(eye.getEye() - 1, textureId);

    }

    @Override
    public void onFinishFrame(Viewport viewport) {
        viewport.setGLViewport();

    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Builds the frustum at a near plane of 0.5 from the device's field of view in degrees;
        // e.g. a 45° top gives 0.5 × tan 45° = 0.5. Left and bottom are negated so they fall on
        // the negative side of the axis.
        FieldOfView current = DvrConfigInfo.getInstance().device.fov;
        float near = 0.5f;
        float bottom = (float) (near * Math.tan(Math.toRadians(current.getBottom())));
        float top = (float) (near * Math.tan(Math.toRadians(current.getTop())));
        float left = (float) (near * Math.tan(Math.toRadians(current.getLeft())));
        float right = (float) (near * Math.tan(Math.toRadians(current.getRight())));
        MatrixState.setProjectFrustum(-left, right, -bottom, top, 0.5f, 30);
        // Camera at the origin looking down the negative z axis with y up, so the sphere surrounds
        // the viewer.
        MatrixState.setCamera(0, 0, 0f, 0, 0, -100, 0f, 1f, 0.0f);
        MatrixState.setInitStack();
    }

    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {

        // The texture is created on the renderer thread. A surface is created again only with a new
        // GL context, so the player is bound to the new texture each time.
        textureId = ShaderUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        if (dvrPlayer != null) {
            isPlayer = true;
            dvrPlayer.setSurfaceTexture(textureId);

        }
        // Render parameters come from resourceId; the mode value is sent to the overlay
        // afterwards.
        int[] params = DvrMediaResourceType.getParamsByResourceId(resourceId);
        Log.e("vrplayer", "dvrvideoactivity onsurfacecreated params[0]" + params[0] + "params[1]" + params[1]);
        PlayerRender.nativeInitPlayerRender(0, params[0], params[1], GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        PlayerRender.nativeSetPanoramaRenderData(48, 48, 1.5f);
        // The overlay is changed only through the handler, because this method runs in the
        // renderer.
        Message message = mHandler.obtainMessage(CHANGE_SWICHMODE, mode, 0);
        mHandler.sendMessage(message);
        Log.d("debug", "模式" + mode + "; " + params[0] + "," + params[1]);
    }

    public void switchPlayerMode() {
        // The native re-init runs on the view's event queue, the same queue as the render
        // callbacks.
        dvrview.queueEvent(new Runnable() {

            @Override
            public void run() {
                int[] params = getPlayerResourceTypeParamas();
                PlayerRender.nativeInitPlayerRender(0, params[0], params[1], GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                PlayerRender.nativeSetPanoramaRenderData(48, 48, 1.5f);
                Message message = mHandler.obtainMessage(CHANGE_SWICHMODE, mode, 0);
                mHandler.sendMessage(message);
                Log.d("debug", "模式" + mode + "; " + params[0] + "," + params[1]);
            }
        });
    }

    int mode = 0;

    // Toggles between the resource's own mode and its 3D alternative
    public int[] getPlayerResourceTypeParamas() {
        int[] params = null;

        if (mode == resourceId) {
            if (DvrMediaResourceType.isPanora(resourceId)) {
                mode = 3;
                params = DvrMediaResourceType.getParamsByResourceId(3);
            } else {
                mode = 0;
                params = DvrMediaResourceType.getParamsByResourceId(0);
            }
        } else {
            mode = resourceId;
            params = DvrMediaResourceType.getParamsByResourceId(resourceId);
        }
        return params;
    }

    @Override
    public void onRendererShutdown() {
        Log.e(TAG, "onRendererShutdown***");
    }

    public void updateImage() {

        // The texture update goes through the view's event queue rather than running on the
        // player's callback thread.
        dvrview.queueEvent(new Runnable() {

            @Override
            public void run() {

                if (dvrPlayer != null) {
                    dvrPlayer.updateTexture();
                }
            }
        });
    }

    private boolean isPlayer = false;

    @Override
    public void onPlayPrepared() {
        if (dvrPlayer != null) {
            dvrPlayer.startPlay();
        }
    }

    @Override
    public void onFrameAvailable() {
        updateImage();
    }

    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer arg0, int arg1) {
            if (overlay != null) {

            }
        }
    };
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer arg0, int arg1, int arg2) {
            Log.e(TAG, "onInfo arg0 = " + arg0 + "arg2 = " + arg2);
            return false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean bs = false;
        // The back key stops playback before finishing and is consumed; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dvrPlayer != null) {
                dvrPlayer.stopPlay();
            }
            DvrVideoActivity.this.finish();
            bs = true;
        } else {
            bs = super.onKeyDown(keyCode, event);
        }
        return bs;
    }

    long lasttime = 0;
    int count = 0;

    @Override
    public void onLogicSwitchEvent(int arg0) {

    }

    @Override
    public void onSdkConnected(boolean arg0) {
        // The argument is ignored; the current USB state is queried instead. The change takes
        // effect at the next onNewFrame, and the phone tracker is not started or stopped here.
        if (DvrInterface.getInstance(this).isUsbConnect()) {
            isUsePhoneSensor = false;
        } else {
            isUsePhoneSensor = true;
        }
    }

    @Override
    public void onSdkPermission(boolean arg0) {
        if (arg0) {
            readConfigInfo();
        }
    }

    private void readConfigInfo() {
        // The floats go into the DvrConfigInfo singleton, whose device field of view
        // onSurfaceChanged reads.
        float[] datas = DvrInterface.getInstance(this).getDvrConfingInfo();
        DvrConfigInfo.getInstance().setCofigInfoDatas(datas);
    }

    private View.OnClickListener pauseOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // If the player is neither playing nor paused by the user, the click changes nothing
            // except showing the overlay.
            if (dvrPlayer.isPlaying()) {
                dvrPlayer.pausePlay();
                overlay.setPlayManagerBackgroud("继续");
                isPause = true;

            } else {
                if (isPause) {
                    dvrPlayer.startPlay();
                    overlay.setPlayManagerBackgroud("暂停");
                    isPause = false;
                }
            }
            overlay.clickInTime(4 * 1000);
        }
    };
    // True only after the user paused through the button; checked by onResume and by the next
    // button click.
    boolean isPause = false;

    @Override
    public void onClick(View v) {

        // Matches the view ids assigned in initData.
        switch (v.getId()) {
            case 0:
                overlay.clickInTime(4 * 1000);
                Log.d("", "root_view的点击");
                break;
            case 1:
                // A click on the DvrView hides a visible overlay, or otherwise shows it again.
                if (overlay.checkVisable()) {
                    overlay.setVisibility(View.INVISIBLE);
                } else {
                    overlay.clickInTime(4 * 1000);
                }
                Log.d("", "dvrPlayer点击");
                break;

            case 2:
                overlay.clickInTime(4 * 1000);
                Log.d("", "overlay点击");
                break;

            default:
                break;
        }

    }

    private View.OnClickListener switchOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d("", "点击转换 前");
            if (dvrPlayer != null) {
                switchPlayerMode();
                overlay.clickInTime(4 * 1000);
            }

        }

    };
    private View.OnClickListener backOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DvrVideoActivity.this.finish();
        }
    };

    @Override
    public void onTouchMove(int arg0) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only an ACTION_UP that no child consumed toggles the overlay; consumed events and other
        // actions leave it alone.
        boolean consume = super.dispatchTouchEvent(ev);

        if (consume) {
            Log.i("", "==子控件消化");
        } else {
            Log.i("", "==子控件不消化，抛回");
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (overlay.checkVisable()) {
                        overlay.setVisibility(View.INVISIBLE);
                    } else {
                        overlay.clickInTime(4 * 1000);
                    }
                    break;

                default:
                    break;
            }
        }

        return consume;
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        // Converts the 0–100 progress to a position in the duration, e.g. 25 of 120000 gives
        // 30000.
        long time = dvrPlayer.getDuration() * (long) arg0.getProgress() / 100;
        // Only changes made by the user seek the player.
        if (arg2) {
            dvrPlayer.seekTo(time);
            overlay.setSeekTo(arg1);
        }
        // Any progress change while the player is not playing restarts playback and resets the
        // button label, whether or not the user made the change; isPause is not updated here.
        if (!dvrPlayer.isPlaying()) {
            dvrPlayer.startPlay();
            overlay.setPlayManagerBackgroud("暂停");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {

    }

}
