/*
 * Click handler that opens a stored local video path in the VR player, or sends the user to device
 * setup first. A click goes to showLocalVideo, which checks the saved "haveSetDevice" preference.
 * If the preference is true, it asks the current app store adapter to restore and, on success,
 * starts DvrMainUnityActivity with a Bundle that jumps straight to playback of the local file.
 * Otherwise it starts DevicesActivity and posts this listener on EventBus, where getPath lets the
 * receiver read the stored path.
 */
package com.aldero.main.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldero.appstoresdk.AppStoreAdapter;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.main.view.activity.DevicesActivity;
import com.aldero.main.view.activity.DvrMainUnityActivity;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.StringHelper;

import org.greenrobot.eventbus.EventBus;

public class ShowVRVideoListener implements View.OnClickListener {

    private static final String DEVICE = "DEVICE";
    private String mPath;
    private Activity act;

    /**
     * The context must be an Activity, because it is cast at once and later used for
     * startActivityForResult; any other Context type throws ClassCastException here.
     */
    public ShowVRVideoListener(String resultPath, Context ctx) {
        this.act = (Activity) ctx;
        this.mPath = resultPath;
    }


    public String getPath() {
        return mPath;
    }

    @Override
    public void onClick(View arg0) {
        LOG.pwh("VR onclick" + mPath);

        showLocalVideo(mPath);
    }


    /**
     * Nothing is opened when the device is set but there is no current adapter, or when TryRestore
     * returns false; the call then returns silently.
     */
    public void showLocalVideo(String localVideoPath) {

        boolean haveSetDevice = PreferenceUitl.getInstance(act).getBoolean("haveSetDevice", false);

        if (haveSetDevice) {
            LOG.pwh("VR 1");
            AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
            AppStoreAdapter appStoreAdapter = session.getCurrentAdapter();
            LOG.pwh("VR 1.5");
            if (appStoreAdapter != null) {
                if (appStoreAdapter.TryRestore()) {
                    LOG.pwh("VR 2");
                    LOG.cjh("TryRestore true");

                    Bundle burdle = new Bundle();
                    burdle.putString("file_path", localVideoPath);
                    // The resource type is worked out from the path string alone and stored as a
                    // long, so the player receives a type even though resourceId is a fixed "0".
                    long  resourceType = StringHelper.getTypeByPath(localVideoPath);
                    burdle.putLong("resourceType",resourceType);
                    LOG.cjh("resourceType : " + resourceType);
                    /* 设置参数，直接进播放器*/
                    burdle.putBoolean("isJumpToPlayVideo", true);
                    burdle.putBoolean("isLocalResources", true);
                    burdle.putString("resourceId", "0");

                    DvrMainUnityActivity.startIntent(burdle, act);
                }
            }
        } else {
            LOG.pwh("VR 3");
            Intent intent = new Intent();
            intent.setClass(act, DevicesActivity.class);
            // Request code 1 identifies this launch in the calling activity's onActivityResult.
            act.startActivityForResult(intent, 1);

            // The listener itself is the event, so a subscriber gets the same object and can read
            // the pending path through getPath.
            EventBus.getDefault().post(this);
        }
    }

}
