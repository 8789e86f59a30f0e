/*
 * Hosts the Unity player for DVR playback and relays device, SDK and volume events from Android
 * into Unity. Launch data arrives either as a "videoData" bundle or as a data URI on the intent.
 * checkJumpinfo copies it into fields that Unity can pull as one array through getJumpInfo.
 * onResume and onPause pair the OTG service and the cardboard head tracker with the activity's
 * visibility. onCreate registers two broadcast receivers that onDestroy unregisters, and immersive
 * full-screen mode is reapplied whenever the navigation bar reappears.
 */
package com.aldero.main.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.aldero.appstoresdk.AdapterInterface;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.appstoresdk.unity.AdapterUnityInterface;
import com.aldero.apptounity.app.UnityNoticeCallBack;
import com.aldero.dvr.sdk.DvrLog;
import com.aldero.dvr.sdk.common.DvrEventListener;
import com.aldero.dvr.sdk.common.DvrInterface;
import com.aldero.dvr.sdk.common.DvrLogicEventListener;
import com.aldero.dvr.sdk.unity.DvrUnityInterface;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.util.AdapterSessionUtils;
import com.calsanor.util.FileUtil;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.StringHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.alsabex.callbacks.DataProviderHelper;

/**
 * DVR进入Unity界面
 */

public class DvrMainUnityActivity extends UnityPlayerActivity implements DvrEventListener, DvrLogicEventListener {
    public static String TAG = DvrMainUnityActivity.class.getName();
    private BroadcastReceiver receiver;
    Handler handler = new Handler();

    /**
     * Wraps the arguments under "videoData", the key checkJumpinfo reads back, and starts this
     * activity from the given one.
     */
    public static void startIntent(Bundle args, Activity context) {
        Intent intent = new Intent(context, DvrMainUnityActivity.class);
        intent.putExtra("videoData", args);
        context.startActivity(intent);
    }

    private String filePath = "";
    private String resourcetype = "";
    private String resourceId = "0";
    private boolean isJumpToPlayVideo = false; // 是否跳转到视频播放界面
    private boolean isLocalResources = true; // 是否本地资源
    private boolean isStartCardboarHeadTracker = false;
    private String mark = "1"; // 播放资源的标记，默认为1

    public String getFilePath() {
        return filePath;
    }

    public String getResourcetype() {
        return resourcetype;
    }

    public boolean isJumpToPlayVideo() {
        return isJumpToPlayVideo;
    }

    public boolean isLocalResources() {
        return isLocalResources;
    }

    public void setLocalResources(boolean isLocalResources) {
        this.isLocalResources = isLocalResources;
    }

    /**
     * The element order is fixed: jump flag, file path, resource type, local flag, mark, resource
     * id, all as strings. With no launch data the array is {"false", "", "", "true", "1", "0"}.
     */
    public String[] getJumpInfo() {
        LOG.cjh(TAG + "getJumpInfo resourceId : " + resourceId + "filePath : " + filePath);
        return new String[]{"" + isJumpToPlayVideo, filePath, resourcetype, "" + isLocalResources, mark, resourceId};
    }

    /**
     * Quits the Unity player, then finishes whatever activity UnityPlayer currently records as its
     * host.
     */
    public void exit() {
        mUnityPlayer.quit();
        UnityPlayer.currentActivity.finish();
    }

    public void setJumpToPlayVideo(boolean isJumpToPlayVideo) {
        this.isJumpToPlayVideo = isJumpToPlayVideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);//横屏
        LOG.cjh(TAG + "c");
        AdapterSessionUtils.initAndTryRestore(this);
        // The ZdsService timer is stopped only if that service instance exists.
        if (ZdsService.getInstance() != null) {
            ZdsService.getInstance().stopTimer();
        }
        setImmersiveMode();
        startImmersiveMode();

        checkJumpinfo(getIntent());

        regFinishReceiver();

        registerReceiver();// 用来监听声音调节时，调节声音seekbar的位置
    }

    /**
     * Any "com.aldero.finishUnity" broadcast closes the Unity player. The receiver is unregistered
     * in onDestroy.
     */
    private void regFinishReceiver() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exit();
            }
        };

        IntentFilter filter = new IntentFilter("com.aldero.finishUnity");
        registerReceiver(receiver, filter);
    }

    /**
     * Reports to Unity whether the store adapter is currently locked.
     */
    public void firstCheck() {
        boolean isLock = AppStoreAdapterSession.getDefaultSession().IsAdapterLocked();
        AdapterUnityInterface.sendUnityFirstSelect(isLock);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before checkJumpinfo, which reads the data URI from getIntent()
        // rather than from its parameter.
        setIntent(intent);
        checkJumpinfo(intent);
    }

    /**
     * Called from both onCreate and onNewIntent, so each new launch intent rewrites the playback
     * fields.
     */
    private void checkJumpinfo(Intent intent) {
        Bundle bundleExtra = intent.getBundleExtra("videoData");
        if (bundleExtra != null) {
            filePath = bundleExtra.getString("file_path");
            // A missing resourceType key gives 0, so resourcetype becomes "0". isLocalResources
            // defaults to true, and mark keeps its previous value when the bundle's mark is empty.
            resourcetype = bundleExtra.getLong("resourceType") + "";
            isJumpToPlayVideo = bundleExtra.getBoolean("isJumpToPlayVideo");
            resourceId = bundleExtra.getString("resourceId");
            isLocalResources = bundleExtra.getBoolean("isLocalResources", true);
            if (!TextUtils.isEmpty(bundleExtra.getString("mark"))) {
                mark = bundleExtra.getString("mark");
            }
        }
        // When a device has already been set, a data URI overrides any bundle values. The URI is
        // resolved to a file path, its type is derived from that path, and playback of that local
        // file is requested with resource id "0".
        Uri data = getIntent().getData();
        if (data != null) {
            boolean haveSetDevice = PreferenceUitl.getInstance(this).getBoolean("haveSetDevice", false);
            if (haveSetDevice) {
                filePath = FileUtil.getRealPathFromURI(this, data);
                long videoType = StringHelper.getTypeByPath(filePath);
                LOG.lugaojun("DvrMainUnityActivity checkJumpinfo filepath after = " + filePath);
                resourcetype = videoType + "";
                resourceId = "0";
                isJumpToPlayVideo = true;
                isLocalResources = true;
            } else {
                // Without a chosen device, startIntent is called with a bundle that asks for no
                // direct playback and a non-local resource of type 34.
                Bundle bundle = new Bundle();
                bundle.putString("file_path", "");
                bundle.putLong("resourceType", 34L);
                bundle.putString("resourceId", "0");
                bundle.putBoolean("isJumpToPlayVideo", false);
                bundle.putBoolean("isLocalResources", false);
                startIntent(bundle, DvrMainUnityActivity.this);
            }
        }
        Log.e(TAG, "DvrMainUnityActivity checkJumpinfo filepath after = " + filePath);
    }

    @Override
    public void onLogicSwitchEvent(int modeNum) {
        DvrUnityInterface.sendUnityOnLogicSwitchEvent(modeNum);
    }

    @Override
    protected void onPause() {
        // The OTG service is stopped and both DVR listener slots are given null before the head
        // tracker check, all ahead of super.onPause().
        DataProviderHelper.getInstance().onStopOtgService();
        DvrInterface.getInstance(this).addDvrEventListener(null);
        DvrInterface.getInstance(this).addDvrLogicEventListener(null);

        boolean isLock = AppStoreAdapterSession.getDefaultSession().IsAdapterLocked();
        LOG.cjh(TAG + "onpause isLock : " + isLock);
        // The tracker is stopped when the adapter is unlocked. It is also stopped when onResume
        // started it, even if the adapter has since become locked. The flag is cleared so a later
        // pause does not act on it again.
        if (!isLock || isStartCardboarHeadTracker) {
            isStartCardboarHeadTracker = false;
            AdapterInterface.getInstance(this).stopCardboardHeadTracker();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataProviderHelper.getInstance().onStartOtgService(this, this, this);

        boolean isLock = AppStoreAdapterSession.getDefaultSession().IsAdapterLocked();
        LOG.cjh(TAG + "onresume isLock : " + isLock);
        // The head tracker is started only while the adapter is unlocked, and the flag records
        // that it was started here.
        if (!isLock) {
            isStartCardboarHeadTracker = true;
            AdapterInterface.getInstance(this).startCardboardHeadTracker();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOG.cjh(TAG + " ondestory");
        // Both receivers were registered in onCreate, so each is unregistered once here.
        unregisterReceiver(receiver);

        unregisterReceiver(mVolumeReceiver);//申请的全局的广播一定要销毁
    }

    @Override
    public void onSdkConnected(boolean isConnected) {
        DvrUnityInterface.sendUnitySdkConnected(isConnected);
        LOG.cjh(TAG + "onSdkConnected:" + isConnected);
        // updateAndSign is called only on connect, never on disconnect.
        if (isConnected) {
            DataProviderHelper.getInstance().updateAndSign(isConnected);
        }
    }

    @Override
    public void onSdkPermission(boolean hasPermission) {
        // On a permission result, the adapter is set locked, and Unity is told both the result and
        // whether USB is currently connected.
        DvrUnityInterface.sendUnityOnSdkPermission(hasPermission);
        boolean isusbconnect = DvrInterface.getInstance(this).isUsbConnect();
        AdapterInterface.getInstance(this).setLock(true);
        LOG.cjh(TAG + "onSdkPermission:" + isusbconnect);
        AdapterUnityInterface.sendUnitySdkConnected(isusbconnect);
    }

    @Override
    public void onTouchMove(int movetype) {
        DvrLog.e(TAG, "movetype:" + movetype);
        DvrUnityInterface.sendUnityOnTouchMove(movetype);
    }

    @TargetApi(19)
    private void setImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 稳定布局，避免界面变化导致的重新布局
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏显示
                                // 在各种模式下，都可以通过从屏幕边缘滑动的方式将已隐藏的系统UI显示出来。显示出来后，还可以自动隐藏。
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 沉浸模式
        );
    }

    private void startImmersiveMode() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 系统显示到屏幕上会自动回调此方法
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setImmersiveMode();
                        }
                    }, 2000);
                }
            }
        });
    }


    private AudioManager audioManager;
    private VolumeReceiver mVolumeReceiver;

    /**
     * Forwards the music stream's current volume to Unity each time the system reports a volume
     * change.
     */
    private class VolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //如果音频发生了变化
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                UnityNoticeCallBack.noticeVolumeValueChange(currVolume);
            }
        }
    }

    /**
     * Shares the name of the framework registerReceiver method but takes no arguments. It fills
     * audioManager before creating the receiver that reads it.
     */
    private void registerReceiver() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mVolumeReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(mVolumeReceiver, filter);

    }
}
