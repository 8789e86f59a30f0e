package com.aldero.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;

import com.aldero.dataprovider.DataProviderService;
import com.calsanor.data.model.DevicesModel;
import com.calsanor.data.to.DeviceTo;
import com.calsanor.util.FileUtil;
import com.calsanor.util.PreferenceUitl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

/** The phone the app runs on, for the start command and the tests. */
public final class PhoneSetup {
    /** A fixed test certificate (DER bytes: SEQUENCE { UTF8String "aldero-test" }); the app only hashes it. */
    private static final String CERTIFICATE = "300d0c0b616c6465726f2d74657374";
    private static final String DATA_PROVIDER = "com.aldero.dataprovider";

    private PhoneSetup() {
    }

    /** Every app on a phone is signed: gives the app its signing certificate. */
    public static void sign(Application app) {
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.signatures = new Signature[]{new Signature(CERTIFICATE)};
    }

    /** Installs the headset's data-provider app, its driver service answering the app's binding. */
    public static void installDataProvider(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = DATA_PROVIDER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = DATA_PROVIDER;
        info.applicationInfo.sourceDir = "/data/app/com.aldero.dataprovider/base.apk";
        ServiceInfo service = new ServiceInfo();
        service.packageName = DATA_PROVIDER;
        service.name = DataProviderService.class.getName();
        service.applicationInfo = info.applicationInfo;
        service.exported = true;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        pm.addOrUpdateService(service);
        ComponentName name = new ComponentName(DATA_PROVIDER, service.name);
        pm.addIntentFilterForService(name, new IntentFilter("com.aldero.dataprovider.IService"));
        Intent bind = new Intent("com.aldero.dataprovider.IService").setPackage(DATA_PROVIDER);
        DataProviderService driver = Robolectric.buildService(DataProviderService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, driver.onBind(bind));
    }

    /** The user picked the first headset of the app's list, as in the headset picker. */
    public static void setHeadset(Application app) {
        List<DeviceTo> devices = new Gson().fromJson(FileUtil.readStringFromAssets("devices-en.txt", app),
                new TypeToken<List<DeviceTo>>() {
                }.getType());
        DevicesModel.saveDevice(app, devices.get(0));
        PreferenceUitl.getInstance(app).saveBoolean("haveSetDevice", true);
    }
}
