// Stand-in for the headset's data-provider app (a device driver, not served): a headset lying still on a USB link.
package com.aldero.dataprovider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers IService for a connected headset whose sensor reports a steady, level head. It grants
 * no app permission: every handshake is answered as refused through the callbacks. Licence
 * digests the app saves are kept per application id.
 */
public class DataProviderService extends Service {
    /** The headset's lenses and display, under the keys the app reads. */
    private static final String DEVICE_CONFIG = "{\"separation\":6.2,\"screenDistance\":4.0,\"bottomOffset\":3.4,"
            + "\"fovLeft\":40,\"fovRight\":40,\"fovTop\":40,\"fovDown\":40,"
            + "\"r_k1\":0.22,\"r_k2\":0.24,\"g_k1\":0.22,\"g_k2\":0.24,\"b_k1\":0.22,\"b_k2\":0.24,"
            + "\"screenDimensionWidth\":12.1,\"screenDimensionHeight\":6.8,"
            + "\"screenWidthPixels\":1920,\"screenHeightPixels\":1080}";

    private final List<IServiceCallback> callbacks = new ArrayList<>();
    private final Map<String, String> digests = new LinkedHashMap<>();
    private String applicationId = "";
    private String keyVersion = "0";

    private final IService.Stub binder = new IService.Stub() {
        @Override
        public void registerCallback(IServiceCallback callback) {
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }

        @Override
        public void unregisterCallback(IServiceCallback callback) {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        }

        @Override
        public boolean hasPermission() {
            return false;
        }

        @Override
        public Quaternion getQuaternion() {
            Quaternion level = new Quaternion();
            level.setValue(new float[]{1, 0, 0, 0});
            return level;
        }

        @Override
        public void setApplicationID(String aID) {
            applicationId = aID;
        }

        @Override
        public String getvS() {
            return "1";
        }

        @Override
        public String getvA() {
            return keyVersion;
        }

        @Override
        public String getaID() {
            return applicationId;
        }

        @Override
        public String getpID() {
            return "0001";
        }

        @Override
        public String getSig() {
            String digest = digests.get(applicationId);
            return digest == null ? "" : digest;
        }

        @Override
        public boolean updateKey(String vA, String kA) {
            keyVersion = vA;
            return true;
        }

        @Override
        public boolean saveCfgFile(String aID, String digest) {
            digests.put(aID, digest);
            return true;
        }

        @Override
        public String[] getAllAIDs() {
            return digests.keySet().toArray(new String[0]);
        }

        @Override
        public boolean permissionObtain(String md5) throws RemoteException {
            List<IServiceCallback> targets;
            synchronized (callbacks) {
                targets = new ArrayList<>(callbacks);
            }
            for (IServiceCallback callback : targets) {
                callback.pushPermission(false);
            }
            return false;
        }

        @Override
        public String getIcNumber() {
            return "HS0001";
        }

        @Override
        public int getPlatformSerial() {
            return 1;
        }

        @Override
        public int getPlatformBatch() {
            return 1;
        }

        @Override
        public int getSoftwareVersion() {
            return 1;
        }

        @Override
        public String getDeviceConfig() {
            return DEVICE_CONFIG;
        }

        @Override
        public String getData(String key) {
            return "usb_connect_mode".equals(key) ? "0" : "";
        }

        @Override
        public void setAuthInfo(byte[] authInfo) {
        }

        @Override
        public boolean isUsbConnected() {
            return true;
        }

        @Override
        public void attachedReset() {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
