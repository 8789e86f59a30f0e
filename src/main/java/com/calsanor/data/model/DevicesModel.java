/*
 * Supplies the device catalogue and remembers one chosen device. getDevicesData requests
 * resource/v2/listDevice, takes the "rows" array text, caches it to a language-specific file,
 * parses it into DeviceTo objects and hands them to the IDeviceHttpResult given at construction.
 * On a network error it reads the cached file instead, then the bundled asset of the same name, so
 * a list can still be produced offline. saveDevice, loadDevice and deleteDevice keep a single
 * serialized DeviceTo in the app-private file DEVICE, separate from the catalogue.
 */
package com.calsanor.data.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsanor.Constants;
import com.calsanor.data.api.Api;
import com.calsanor.data.to.DeviceTo;
import com.calsanor.util.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A devices list
 * 
 */
public class DevicesModel {
    /**
     * Name of the app-private file holding the one saved device, shared by saveDevice, loadDevice
     * and deleteDevice.
     */
    private static final String DEVICE = "DEVICE";
    /**
     * Used for the private device file and for reading fallback assets.
     */
    private Context mContext;
    /**
     * Receives the parsed list from both the success path and the error fallback.
     */
    private IDeviceHttpResult deviceHttpResult;

    public DevicesModel(Context context, IDeviceHttpResult result) {
        mContext = context;
        deviceHttpResult = result;
    }

    /**
     * get url and request get data from network
     */
    public void getDevicesData() {
        String path = "resource/v2/listDevice";
        String getUrl = Api.BASE_URI + path;
        // The response arrives as Object and is cast to String; the null second argument is passed
        // straight through to getStringRequest.
        DloAppHelper.get().getDfeApi()
                .getStringRequest(getUrl, null, new Response.Listener() {

                    @Override
                    public void onResponse(Object arg0) {
                        String result = (String) arg0;
                        String strJson = null;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws when "rows" is absent, leaving strJson null, in
                            // which case the listener is not called at all.
                            strJson = jsonObject.getString("rows");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (strJson != null) {
                            // Cache file is chosen by language: Chinese writes devices.txt,
                            // English writes devices-en.txt, and any other language skips caching
                            // but still parses and delivers the list.
                            if (Constants.appLanguage.equals(Constants.Chinese)) {
                                FileUtil.writeStringToSdcard(
                                        FileUtil.getIniDir() + "/devices.txt",
                                        strJson);
                            } else
                                if (Constants.appLanguage
                                    .equals(Constants.English)) {
                                FileUtil.writeStringToSdcard(
                                        FileUtil.getIniDir()
                                                + "/devices-en.txt", strJson);
                            }

                            Gson gson = new Gson();
                            // Unlike the error path, a null parse result is passed to the listener
                            // unchanged.
                            List<DeviceTo> deviceList = gson.fromJson(strJson,
                                    new TypeToken<List<DeviceTo>>() {
                                    }.getType());
                            deviceHttpResult.onDevicesResult(deviceList);
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // Fallback order is the cached file for the current language, then the
                        // asset with the same name; languages other than English use devices.txt,
                        // so English with no cache ends up reading devices-en.txt from assets.
                        String strJson = "";
                        if (Constants.appLanguage.equals(Constants.Chinese)) {
                            strJson = FileUtil
                                    .readStringFromSDCard(FileUtil.getIniDir()
                                            + "/devices.txt");
                        } else
                            if (Constants.appLanguage
                                .equals(Constants.English)) {
                            strJson = FileUtil.readStringFromSDCard(FileUtil
                                    .getIniDir() + "/devices-en.txt");
                        } else {
                            strJson = FileUtil
                                    .readStringFromSDCard(FileUtil.getIniDir()
                                            + "/devices.txt");
                        }
                        // Only an empty string from the cache read triggers the asset fallback.
                        if (strJson.equals("")) {
                            if (Constants.appLanguage
                                    .equals(Constants.Chinese)) {
                                strJson = FileUtil.readStringFromAssets(
                                        "devices.txt", mContext);
                            } else
                                if (Constants.appLanguage
                                    .equals(Constants.English)) {
                                strJson = FileUtil.readStringFromAssets(
                                        "devices-en.txt", mContext);
                            } else {
                                strJson = FileUtil.readStringFromAssets(
                                        "devices.txt", mContext);

                            }

                        }

                        Gson gson = new Gson();
                        List<DeviceTo> deviceList = gson.fromJson(strJson,
                                new TypeToken<List<DeviceTo>>() {
                                }.getType());
                        // A null result from Gson, such as from empty text, is replaced by an
                        // empty list so the listener gets a list object.
                        if (deviceList == null) {
                            deviceList = new ArrayList<DeviceTo>();
                        }
                        deviceHttpResult.onDevicesResult(deviceList);
                    }
                });
    }

    /**
     * Convenience overload using the context given at construction.
     */
    public void saveDevice(DeviceTo device) {
        saveDevice(mContext, device);
    }

    /**
     * The old file is deleted before writing, and any failure is printed and swallowed, which can
     * leave no saved device; close runs in both try and finally, and the second call's exception
     * is ignored.
     */
    public static void saveDevice(Context mContext, DeviceTo device) {
        File file = new File(mContext.getFilesDir(), DEVICE);
        if (file.exists()) {
            file.delete();
        }
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(
                    mContext.openFileOutput(DEVICE, Context.MODE_PRIVATE));
            os.writeObject(device);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Once the file is gone, loadDevice returns a fresh empty DeviceTo.
     */
    public void deleteDevice() {
        File file = new File(mContext.getFilesDir(), DEVICE);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Does not return null: a missing or unreadable file yields a new DeviceTo, and an unreadable
     * file stays on disk.
     */
    public static DeviceTo loadDevice(Context mContext) {
        DeviceTo device = null;
        File file = new File(mContext.getFilesDir(), DEVICE);
        if (file.exists()) {
            ObjectInputStream is = null;
            try {
                is = new ObjectInputStream(
                        mContext.openFileInput(DEVICE));
                device = (DeviceTo) is.readObject();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        if (device == null) {
            device = new DeviceTo();
        }
        return device;
    }

    /**
     * a interface use to connect Activity and Model
     */
    public interface IDeviceHttpResult {
        void onDevicesResult(List<DeviceTo> device);
    }
}
