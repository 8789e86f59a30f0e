/*
 * Registers one AppStoreAdapter with the default AppStoreAdapterSession, and only when the session
 * has none yet. The adapter builds BarrelParams each time the session asks for them. Pixel sizes
 * come from PicFitUtil defaults, and the physical size comes from saved preferences, falling back
 * to those defaults. Distortion, field of view and lens geometry come from the saved device. init
 * only registers the adapter, while initAndTryRestore also calls TryRestore right after
 * registering.
 */
package com.calsanor.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.aldero.appstoresdk.AppStoreAdapter;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.appstoresdk.BarrelParams;
import com.calsanor.data.model.DevicesModel;
import com.calsanor.data.to.DeviceTo;

public class AdapterSessionUtils {

    public static void init(final Context context) {
        // This guard makes repeated calls harmless, because a second call keeps the adapter
        // registered first.
        if(AppStoreAdapterSession.getDefaultSession().getCurrentAdapter() == null)
        {
            // The anonymous adapter captures this application context and uses it for every later
            // read of the device and preferences.
            final Context appContext = context.getApplicationContext();
            AppStoreAdapter adapter =  new AppStoreAdapter(){
                @Override
                public BarrelParams ReadSavedSelectedDeviceBarrelParams() {
                    BarrelParams param = new BarrelParams();
                    DeviceTo device = DevicesModel.loadDevice(appContext);

                    // Indexes 0 to 3 are read as pixel width, pixel height, physical width and
                    // physical height.
                    float[] pams =  PicFitUtil.getDefaultDisplayParams(appContext);

                    param.display.pixelsOfWidth = (int)pams[0];
                    param.display.pixelsOfHeight = (int)pams[1];
                    // Saved SCREEN_WIDTH and SCREEN_HEIGHT take priority, and pams[2] and pams[3]
                    // are used only when nothing is stored under those keys.
                    param.display.physicalWidth = PreferenceUitl.getInstance(appContext).getFloat("SCREEN_WIDTH", pams[2]);
                    param.display.physicalHeight = PreferenceUitl.getInstance(appContext).getFloat("SCREEN_HEIGHT",pams[3]);
                    LOG.cjh("adaptersessionutils  init:before ");
                    // Only a device with a red k1 entry gets distortion, field of view and lens
                    // values set. Otherwise the returned params carry just the display fields over
                    // the BarrelParams defaults.
                    if(device.getDP_r_k1()!=null) {
                        param.distortionR.k1 = Float.valueOf(device.getDP_r_k1().getValue());
                        param.distortionR.k2 = Float.valueOf(device.getDP_r_k2().getValue());
                        param.distortionG.k1 = Float.valueOf(device.getDP_g_k1().getValue());
                        param.distortionG.k2 = Float.valueOf(device.getDP_g_k2().getValue());
                        param.distortionB.k1 = Float.valueOf(device.getDP_b_k1().getValue());
                        param.distortionB.k2 = Float.valueOf(device.getDP_b_k2().getValue());

                        param.fov.top = Float.valueOf(device.getFOV_up().getValue());
                        param.fov.bottom = Float.valueOf(device.getFOV_down().getValue());
                        param.fov.left = Float.valueOf(device.getFOV_left().getValue());
                        param.fov.right = Float.valueOf(device.getFOV_right().getValue());


                        LOG.cjh("adaptersessionutils init:h "+param.display.physicalHeight+"w : "+param.display.physicalWidth);
                        LOG.cjh("adaptersessionutils barrelParams k1"+param.distortionR.k1+"barrelParams k1"+param.distortionB.k2);
                        // A BTC type of 1 uses the stored bottom distance. Any other type centres
                        // the lens vertically, so a physical height of 0.07 gives a bottomOffset
                        // of 0.035.
                        if (device.getBTC_type().getValue() == 1) {
                            param.lenses.bottomOffset = Float.valueOf(device.getBTC_dist().getValue());
                        } else {
                            param.lenses.bottomOffset = param.display.physicalHeight/2;
                        }

                        // Separation and screen distance take the device's maximum PD and OD
                        // values, not any current setting.
                        param.lenses.separation = Float.valueOf(device.getPD_max().getValue());
                        param.lenses.screenDistance = Float.valueOf(device.getOD_max().getValue());

                    }
                    return param;
                }
            };
            Context app = context.getApplicationContext();
            // The application context is passed here as well, matching the context the adapter
            // reads from.
            AppStoreAdapterSession.getDefaultSession().Init(adapter,app);
        }
    }


    /**
     * This builds the same adapter as init, but passes the Activity's Application to Init and then
     * restores session state.
     */
    public static void initAndTryRestore(final Activity context){
        AppStoreAdapter adapter = AppStoreAdapterSession.getDefaultSession().getCurrentAdapter();
        LOG.cjh("AdapterSessionUtilsinitAndTryRestore");
        if(adapter == null)
        {
            LOG.cjh("AdapterSessionUtilsinitAndTryRestore");
            final Context appContext = context.getApplicationContext();
            AppStoreAdapter ad =  new AppStoreAdapter(){
                @Override
                public BarrelParams ReadSavedSelectedDeviceBarrelParams() {


                    BarrelParams param = new BarrelParams();
                DeviceTo device = DevicesModel.loadDevice(appContext);

                float[] pams =  PicFitUtil.getDefaultDisplayParams(appContext);

                param.display.pixelsOfWidth = (int)pams[0];
                param.display.pixelsOfHeight = (int)pams[1];
                param.display.physicalWidth = PreferenceUitl.getInstance(appContext).getFloat("SCREEN_WIDTH", pams[2]);
                param.display.physicalHeight = PreferenceUitl.getInstance(appContext).getFloat("SCREEN_HEIGHT",pams[3]);
                LOG.cjh("adaptersessionutils  initAndTryRestore:before ");
                // These fields are filled from the device exactly as in init, so the two adapters
                // return equal params for the same saved device.
                if(device.getDP_r_k1()!=null) {
                    param.distortionR.k1 = Float.valueOf(device.getDP_r_k1().getValue());
                    param.distortionR.k2 = Float.valueOf(device.getDP_r_k2().getValue());
                    param.distortionG.k1 = Float.valueOf(device.getDP_g_k1().getValue());
                    param.distortionG.k2 = Float.valueOf(device.getDP_g_k2().getValue());
                    param.distortionB.k1 = Float.valueOf(device.getDP_b_k1().getValue());
                    param.distortionB.k2 = Float.valueOf(device.getDP_b_k2().getValue());

                    param.fov.top = Float.valueOf(device.getFOV_up().getValue());
                    param.fov.bottom = Float.valueOf(device.getFOV_down().getValue());
                    param.fov.left = Float.valueOf(device.getFOV_left().getValue());
                    param.fov.right = Float.valueOf(device.getFOV_right().getValue());

                    LOG.cjh("adaptersessionutils initAndTryRestore:h "+param.display.physicalHeight+"w : "+param.display.physicalWidth);
                    // The same rule applies as in init: type 1 uses the stored distance, and any
                    // other type uses half the physical height.
                    if (device.getBTC_type().getValue() == 1) {
                        param.lenses.bottomOffset = Float.valueOf(device.getBTC_dist().getValue());
                    } else {
                        param.lenses.bottomOffset = param.display.physicalHeight/2;
                    }

                    param.lenses.separation = Float.valueOf(device.getPD_max().getValue());
                    param.lenses.screenDistance = Float.valueOf(device.getOD_max().getValue());

                }
                return param;
            }};
            Application app = context.getApplication();
            AppStoreAdapterSession.getDefaultSession().Init(ad,app);
            // TryRestore runs only when this call registered the adapter. If init registered one
            // first, the whole block is skipped and nothing is restored.
            AppStoreAdapterSession.getDefaultSession().getCurrentAdapter().TryRestore();
        }
    }
}
