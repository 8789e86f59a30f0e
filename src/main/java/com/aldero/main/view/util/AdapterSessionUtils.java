/*
 * Installs a single AppStoreAdapter into the SDK's default session when none is present. The
 * adapter builds lens-distortion, field-of-view, display and lens-geometry parameters from the
 * saved device profile. Both entry points check getCurrentAdapter first, so only the first
 * successful call installs an adapter, and it keeps the Activity it captured. initAndTryRestore
 * also calls TryRestore, but only on the adapter it just installed. The parameters are read each
 * time the SDK asks for them, not at init time.
 */
package com.aldero.main.view.util;

import android.app.Activity;
import android.app.Application;

import com.aldero.appstoresdk.AppStoreAdapter;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.appstoresdk.BarrelParams;
import com.calsanor.data.model.DevicesModel;
import com.calsanor.data.to.DeviceTo;
import com.calsanor.util.PicFitUtil;
import com.calsanor.util.PreferenceUitl;

public class AdapterSessionUtils {
    /**
     * Does nothing if the session already has an adapter, so repeated calls keep the first adapter
     * and its captured Activity.
     */
    public static void init(final Activity context){
        if (AppStoreAdapterSession.getDefaultSession().getCurrentAdapter()== null){
            // The anonymous adapter captures context. Each call reloads the device through
            // DevicesModel, so later profile edits are picked up.
            AppStoreAdapter appStoreAdapter=new AppStoreAdapter() {
                @Override
                public BarrelParams ReadSavedSelectedDeviceBarrelParams() {
                    BarrelParams params = new BarrelParams();
                    DeviceTo device = DevicesModel.loadDevice(context);
                    // A null DP_r_k1 marks the profile as unset: every assignment is skipped and a
                    // freshly constructed BarrelParams is returned. When it is non-null, all the
                    // other getters are dereferenced without further checks.
                    if(device.getDP_r_k1() != null) {
                        params.distortionR.k1 = Float.valueOf(device.getDP_r_k1().getValue());
                        params.distortionR.k2 = Float.valueOf(device.getDP_r_k2().getValue());
                        params.distortionG.k1 = Float.valueOf(device.getDP_g_k1().getValue());
                        params.distortionG.k2 = Float.valueOf(device.getDP_g_k2().getValue());
                        params.distortionB.k1 = Float.valueOf(device.getDP_b_k1().getValue());
                        params.distortionB.k2 = Float.valueOf(device.getDP_b_k2().getValue());
                        params.fov.top = Float.valueOf(device.getFOV_up().getValue());
                        params.fov.bottom = Float.valueOf(device.getFOV_down().getValue());
                        params.fov.left = Float.valueOf(device.getFOV_left().getValue());
                        params.fov.right = Float.valueOf(device.getFOV_right().getValue());

                        // As used here, indices 0 and 1 hold the pixel width and height, and
                        // indices 2 and 3 hold the fallback physical width and height.
                        float[] defaultDisplayParams = PicFitUtil.getDefaultDisplayParams(context);

                        params.display.pixelsOfWidth = (int) defaultDisplayParams[0];
                        params.display.pixelsOfHeight = (int) defaultDisplayParams[1];
                        // The saved SCREEN_WIDTH and SCREEN_HEIGHT preferences override the
                        // computed physical size. Pixel dimensions always come from the computed
                        // defaults.
                        params.display.physicalWidth =  PreferenceUitl.getInstance(context).getFloat("SCREEN_WIDTH", defaultDisplayParams[2]);
                        params.display.physicalHeight =  PreferenceUitl.getInstance(context).getFloat("SCREEN_HEIGHT", defaultDisplayParams[3]);
                        // With BTC_type 1 the stored BTC_dist is used as the bottom offset. Any
                        // other type centres the lenses at half the physical height, so a height
                        // of 70 gives 35.
                        if(device.getBTC_type().getValue() == 1) {
                            params.lenses.bottomOffset = Float.valueOf(device.getBTC_dist().getValue());
                        }else{
                            params.lenses.bottomOffset = params.display.physicalHeight / 2;
                        }
                        params.lenses.separation = Float.valueOf(device.getPD_max().getValue());
                        params.lenses.screenDistance = Float.valueOf(device.getOD_max().getValue());

                    }
                    return params;
                }

            };


            Application app =  context.getApplication();
            AppStoreAdapterSession.getDefaultSession().Init(appStoreAdapter, app);

        }

    }
    /**
     * Installs the same kind of adapter as init and then restores its state. If an adapter already
     * exists, it is neither replaced nor restored.
     */
    public static void initAndTryRestore(final Activity context){
        AppStoreAdapter appStoreAdapter = AppStoreAdapterSession.getDefaultSession().getCurrentAdapter();

        if (appStoreAdapter== null){
            // This body repeats init's parameter mapping, so a change to the mapping has to be
            // made in both methods.
            AppStoreAdapter appStoreAdapter1=new AppStoreAdapter() {
                @Override
                public BarrelParams ReadSavedSelectedDeviceBarrelParams() {
                    BarrelParams params = new BarrelParams();
                    DeviceTo device = DevicesModel.loadDevice(context);
                    if(device.getDP_r_k1() != null) {
                        params.distortionR.k1 = Float.valueOf(device.getDP_r_k1().getValue());
                        params.distortionR.k2 = Float.valueOf(device.getDP_r_k2().getValue());
                        params.distortionG.k1 = Float.valueOf(device.getDP_g_k1().getValue());
                        params.distortionG.k2 = Float.valueOf(device.getDP_g_k2().getValue());
                        params.distortionB.k1 = Float.valueOf(device.getDP_b_k1().getValue());
                        params.distortionB.k2 = Float.valueOf(device.getDP_b_k2().getValue());
                        params.fov.top = Float.valueOf(device.getFOV_up().getValue());
                        params.fov.bottom = Float.valueOf(device.getFOV_down().getValue());
                        params.fov.left = Float.valueOf(device.getFOV_left().getValue());
                        params.fov.right = Float.valueOf(device.getFOV_right().getValue());

                        float[] defaultDisplayParams = PicFitUtil.getDefaultDisplayParams(context);

                        params.display.pixelsOfWidth = (int) defaultDisplayParams[0];
                        params.display.pixelsOfHeight = (int) defaultDisplayParams[1];
                        params.display.physicalWidth =  PreferenceUitl.getInstance(context).getFloat("SCREEN_WIDTH", defaultDisplayParams[2]);
                        params.display.physicalHeight =  PreferenceUitl.getInstance(context).getFloat("SCREEN_HEIGHT", defaultDisplayParams[3]);
                        if(device.getBTC_type().getValue() == 1) {
                            params.lenses.bottomOffset = Float.valueOf(device.getBTC_dist().getValue());
                        }else{
                            params.lenses.bottomOffset = params.display.physicalHeight / 2;
                        }
                        params.lenses.separation = Float.valueOf(device.getPD_max().getValue());
                        params.lenses.screenDistance = Float.valueOf(device.getOD_max().getValue());

                    }
                    return params;
                }

            };


            Application app =  context.getApplication();
            AppStoreAdapterSession.getDefaultSession().Init(appStoreAdapter1, app);
            // Called after Init, so it acts on whatever adapter the session now reports as
            // current.
            AppStoreAdapterSession.getDefaultSession().getCurrentAdapter().TryRestore();
        }
    }
}
