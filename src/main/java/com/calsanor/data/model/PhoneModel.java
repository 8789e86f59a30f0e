/*
 * Works out which device-dependent features to enable from the Build model string, the SDK level
 * and per-model records fetched from a server, with the URL-encoded model sent under the "dodel"
 * parameter. The request methods build that parameter map and send a string request through the
 * app's Api. Each parsed reply is written into PreferenceUitl storage under keys such as
 * "supportH1", "isSupport", "playHD", "downloadHD", "SCREEN_SIZE", "SCREEN_WIDTH" and
 * "SCREEN_HEIGHT". The two requests against the 4K endpoint also serialize the whole parsed reply
 * to a private file, which loadDevice reads back. Readers such as isCanPlayHD only see values
 * after a request has stored them.
 */
package com.calsanor.data.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsanor.data.api.Api;
import com.calsanor.util.HttpUtils;
import com.calsanor.util.LOG;
import com.calsanor.util.PicFitUtil;
import com.calsanor.util.PreferenceUitl;
import com.example.dlodloutils.R;
import com.google.gson.Gson;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class PhoneModel {
    /**
     * Name of the file in the app's private files directory that saveSupportTo writes and
     * loadDevice reads; both must use the same name.
     */
    private static final String SUPPORT4KTO = "SUPPORT4KTO";

    /**
     * Model strings are checked in two ways: isCanPlayHD asks whether the local model is a
     * substring of an entry, while the error path of requestInitSetting needs a whole-string,
     * case-insensitive match.
     */
    public static final String[] PHONE_DODELS = {"8681-M02","SM-N9200","SM-G920"};

    /**
     * Every model check below goes through here, so each call reads Build.MODEL afresh and also
     * passes it to LOG.pwh.
     */
    public static String getLocalModel() {
        LOG.pwh(android.os.Build.MODEL);
        return android.os.Build.MODEL;
    }

    public static boolean isSUMANG() {
        // Case-sensitive substring test, so "SM-G920" and "XSM1" both count but "sm-g920" does
        // not.
        return getLocalModel().indexOf("SM") != -1;
    }

    public static boolean isSUM() {
        String model = getLocalModel();
        // Narrower than isSUMANG because only these three fragments count, and the result decides
        // whether requestIsSupportHone skips its network call.
        return model.contains("SM-G92") || model.contains("SC-04G") ||
                model.contains("SM-N92");
    }

    public static boolean isUnder6() {
        // True below API level 23 (VERSION_CODES.M).
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M;
    }

    public static boolean isCanPlayHD(){
        // A list entry that contains the current model wins outright, e.g. model "SM-G920" is
        // found inside "SM-G920"; otherwise the stored "playHD" flag decides, defaulting to false.
        // The requests in this class only ever store false under that key.
        for (int i = 0; i < PHONE_DODELS.length; i++) {
            if (PHONE_DODELS[i].indexOf(PhoneModel.getLocalModel()) != -1) {
                return true;
            }
        }
        return PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                .getBoolean("playHD",false);
    }

    /**
     * Gson target for the 4K endpoint reply, in which each attribute of data arrives wrapped in an
     * object with a single "value" key, e.g. {"size":{"value":"..."}}. It and every nested bean
     * implement Serializable so saveSupportTo can write the whole tree; a non-serializable member
     * would make writeObject throw, and that error would only be printed.
     */
    public static class  Support4KTo implements Serializable{

        /**
         * Compared with "1" by the request methods; any other value, or null, is treated as
         * failure.
         */
        private String code;
        private DataBean data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Gson binds JSON keys to these field names exactly, so name_en and supportH1_en must keep
         * their underscores, and renaming any field stops that key from being read. Absent keys
         * leave the field null.
         */
        public static class DataBean implements Serializable{

            private DodelBean dodel;
            private NameBean name;
            private NameEnBean name_en;
            private SizeBean size;
            private WidthBean width;
            private HeightBean height;
            private UsbLocationBean usbLocation;
            private FpsBean fps;
            private SupportH1EnBean supportH1_en;
            private SupportH1Bean supportH1;
            private IdBean id;
            private IsSupportBean isSupport;

            public DodelBean getDodel() {
                return dodel;
            }

            public void setDodel(DodelBean dodel) {
                this.dodel = dodel;
            }

            public NameBean getName() {
                return name;
            }

            public void setName(NameBean name) {
                this.name = name;
            }

            public NameEnBean getName_en() {
                return name_en;
            }

            public void setName_en(NameEnBean name_en) {
                this.name_en = name_en;
            }

            public SizeBean getSize() {
                return size;
            }

            public void setSize(SizeBean size) {
                this.size = size;
            }

            public WidthBean getWidth() {
                return width;
            }

            public void setWidth(WidthBean width) {
                this.width = width;
            }

            public HeightBean getHeight() {
                return height;
            }

            public void setHeight(HeightBean height) {
                this.height = height;
            }

            public UsbLocationBean getUsbLocation() {
                return usbLocation;
            }

            public void setUsbLocation(UsbLocationBean usbLocation) {
                this.usbLocation = usbLocation;
            }

            public FpsBean getFps() {
                return fps;
            }

            public void setFps(FpsBean fps) {
                this.fps = fps;
            }

            public SupportH1EnBean getSupportH1_en() {
                return supportH1_en;
            }

            public void setSupportH1_en(SupportH1EnBean supportH1_en) {
                this.supportH1_en = supportH1_en;
            }

            public SupportH1Bean getSupportH1() {
                return supportH1;
            }

            public void setSupportH1(SupportH1Bean supportH1) {
                this.supportH1 = supportH1;
            }

            public IdBean getId() {
                return id;
            }

            public void setId(IdBean id) {
                this.id = id;
            }

            public IsSupportBean getIsSupport() {
                return isSupport;
            }

            public void setIsSupport(IsSupportBean isSupport) {
                this.isSupport = isSupport;
            }

            public static class DodelBean implements Serializable{

                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class NameBean implements Serializable{

                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class NameEnBean implements Serializable{

                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class SizeBean implements Serializable{

                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class WidthBean implements Serializable {

                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class HeightBean implements Serializable{

                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class UsbLocationBean implements Serializable{

                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class FpsBean implements Serializable{

                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class SupportH1EnBean implements Serializable{

                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class SupportH1Bean implements Serializable{

                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Numeric, unlike the string beans; if the reply has no value for it, the int stays 0.
             */
            public static class IdBean implements Serializable{

                private int value;

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }
            }

            /**
             * Holds the flag that the request methods copy to "isSupport"; requestInitSetting
             * treats exactly 1 as supported and anything else as not.
             */
            public static class IsSupportBean implements Serializable{

                private int value;

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }
            }
        }
    }

    /**
     * Deleting first and then opening in MODE_PRIVATE replaces any earlier record, so the file
     * reflects the latest reply. Any failure is printed and swallowed, and the caller is not told;
     * a null argument writes a null reference, which loadDevice later returns as null.
     */
    public static void saveSupportTo(Context context, Support4KTo to){
        File file = new File(context.getFilesDir(), SUPPORT4KTO);
        if (file.exists()) {
            file.delete();
        }
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(context.openFileOutput(SUPPORT4KTO, Context.MODE_PRIVATE));
            oos.writeObject(to);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file is absent, unreadable or holds something other than a
     * Support4KTo, since a failed cast is caught like any other exception.
     */
    public static Support4KTo loadDevice(Context ctx) {
        Support4KTo data = null;
        File f = new File(ctx.getFilesDir(), SUPPORT4KTO);
        ObjectInputStream ois = null;
        if(f.exists()) {
            try {
                ois = new ObjectInputStream(ctx.openFileInput(SUPPORT4KTO));
                data = (Support4KTo) ois.readObject();
                ois.close();
                return data;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Stores under "supportH1" a message for the current device, where an empty string means there
     * is nothing to show. Models matched by isSUM never reach the server: below API 23 they get
     * the tip string resource, and otherwise an empty string.
     */
    public static void  requestIsSupportHone(){
        final HashMap<String, String> map = new HashMap<>();
        try {
            // The model is URL-encoded before it goes into the map, so a model with a space, such
            // as "Pixel 7", is sent as "Pixel+7".
            map.put("dodel", URLEncoder.encode(PhoneModel.getLocalModel(), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (PhoneModel.isSUM() && PhoneModel.isUnder6()){
            PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).saveString("supportH1",
                    DloAppHelper.get().getmContext().getString(R.string.sumsang_under6_tip));
            return;
        }else if(PhoneModel.isSUM() && !PhoneModel.isUnder6()){
            PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).saveString("supportH1",
                    "");
            return;
        }else {
            // Only models outside isSUM get here; the reply handler overwrites "supportH1" on
            // every successful response.
            DloAppHelper.get().getDfeApi().getStringRequest(Api.URL_SUPPORT_HONE, map,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String jString) {
                            Gson mGson = new Gson();
                            // Gson returns null for an empty body, which falls into the path that
                            // stores an empty string.
                            SupportHONE mSupport = mGson.fromJson(jString,SupportHONE.class);
                            String supportH1 = "";
                            // Any code other than "1" also ends with an empty value stored, which
                            // clears whatever message was saved before.
                            if (mSupport != null && "1".equals(mSupport.code)){
                                supportH1 = mSupport.data.getSupportH1().getValue();
                                // Server values that mean the feature is supported, including the
                                // literal string "null", are collapsed to empty so that only a
                                // real message is kept.
                                if("null".equals(supportH1) ||"支持".equals(supportH1)
                                        || "support".equals(supportH1)){
                                    supportH1 = "";
                                }
                            }
                            PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                    .saveString("supportH1",supportH1);
                        }
                    }, new Response.ErrorListener() {
        // Nothing is stored on a network error, so the previous "supportH1" value stays in place.
        @Override
        public void onErrorResponse(VolleyError volleyerror) {

        }
       });
        }
    }

    /**
     * Refreshes the stored screen values from the 4K endpoint and then reports to listener. The
     * value passed to onRequestComplete is always the size read before the request started, as a
     * string, even when the reply stores a new one; callers that need the new size must read
     * "SCREEN_SIZE" again.
     */
    public static void requestResetScreenSize(final HttpUtils.CallBack listener){

            final HashMap<String, String> map = new HashMap<>();
            try {
                map.put("dodel", URLEncoder.encode(PhoneModel.getLocalModel(), "utf-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            // Read up front and captured as final so both callbacks report the same figure; falls
            // back to the PicFitUtil default diagonal when nothing is stored.
            final float screenSize = PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                    .getFloat("SCREEN_SIZE", PicFitUtil.getDefaultScreenDiagonal(
                            DloAppHelper.get().getmContext()));

            DloAppHelper.get().getDfeApi().getStringRequest(Api.URL_SOPPORT_4K, map,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String jString) {
                            Gson mGson = new Gson();
                            Support4KTo mSupport = mGson.fromJson(jString,Support4KTo.class);
                            // Saved before the code is checked, so a failed or null reply also
                            // replaces the file, and loadDevice afterwards returns that reply or
                            // null.
                            saveSupportTo(DloAppHelper.get().getmContext(),mSupport);

                            // On this failure path nothing in preferences changes and the old size
                            // is reported.
                            if (mSupport == null || !"1".equals(mSupport.code)){
                                listener.onRequestComplete(screenSize + "");
                                return;
                            }

                                PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).saveInt("isSupport",
                                        mSupport.data.isSupport.value);

                             // The server size is divided by 2.54, the centimetres-per-inch
                             // factor, so "13.97" is stored as 5.5.
                             if(mSupport.data.size != null) {
                                 PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                         .saveFloat("SCREEN_SIZE",
                                                 Float.valueOf(mSupport.data.size.value) / 2.54f);
                             }
                            // Width is always the larger side and height the smaller, so a reply
                            // with width "1080" and height "1920" stores SCREEN_WIDTH 1920 and
                            // SCREEN_HEIGHT 1080, a landscape pair whichever way round the server
                            // lists them.
                            if(mSupport.data.width != null && mSupport.data.height != null) {
                                PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                        .saveFloat("SCREEN_WIDTH",
                                                Math.max(Float.valueOf(mSupport.data.width.value),
                                                        Float.valueOf(mSupport.data.height.value)));
                            }
                            if(mSupport.data.height != null && mSupport.data.width != null) {
                                PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                        .saveFloat("SCREEN_HEIGHT",
                                                Math.min(Float.valueOf(mSupport.data.width.value),
                                                        Float.valueOf(mSupport.data.height.value)));
                            }
                                // Reached only after every store above has run; the stored values
                                // change but the reported size is still the one read before the
                                // request.
                                listener.onRequestComplete(screenSize + "");
                        }
                    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyerror) {
            // On a network error the pre-request size is reported and nothing is stored.
            listener.onRequestComplete(screenSize + "");
        }
    });
    }

    /**
     * Sets the HD flags and screen values from the 4K endpoint and, after any reply that reaches
     * the response listener, marks "isFirstStart" false. Unlike requestResetScreenSize it takes no
     * callback, so callers learn the outcome only through the stored preferences.
     */
    public static void requestInitSetting(){
        final HashMap<String, String> map = new HashMap<>();
        try {
            map.put("dodel", URLEncoder.encode(PhoneModel.getLocalModel(), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        DloAppHelper.get().getDfeApi().getStringRequest(Api.URL_SOPPORT_4K, map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jString) {
                        Gson mGson = new Gson();
                        Support4KTo mSupport = mGson.fromJson(jString,Support4KTo.class);
                        saveSupportTo(DloAppHelper.get().getmContext(),mSupport);

                        // A failed or empty reply records -1 under "isSupport" and turns both HD
                        // flags off.
                        if (mSupport == null || !"1".equals(mSupport.code)){
                            PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).saveInt("isSupport",-1);
                            PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).saveBoolean("playHD",false);
                            PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).saveBoolean("downloadHD",false);
                        }else {
                            PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).saveInt("isSupport",
                                    mSupport.data.isSupport.value);

                            // "playHD" is set to false in both branches; only "downloadHD" follows
                            // the flag, and it is true exactly when isSupport is 1.
                            if (mSupport.data.isSupport.value == 1){
                                PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                        .saveBoolean("playHD",false);
                                PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                        .saveBoolean("downloadHD",true);

                            }else {
                                PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                        .saveBoolean("playHD",false);
                                PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                        .saveBoolean("downloadHD",false);
                            }

                            // Same size conversion and width/height ordering as in
                            // requestResetScreenSize; keep the two in step when changing either
                            // one.
                            if(mSupport.data.size != null) {
                                PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                        .saveFloat("SCREEN_SIZE",
                                                Float.valueOf(mSupport.data.size.value) / 2.54f);
                            }
                            if(mSupport.data.width != null && mSupport.data.height != null) {
                                PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                        .saveFloat("SCREEN_WIDTH",
                                                Math.max(Float.valueOf(mSupport.data.width.value),
                                                        Float.valueOf(mSupport.data.height.value)));
                            }
                            if(mSupport.data.height != null && mSupport.data.width != null) {
                                PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                        .saveFloat("SCREEN_HEIGHT",
                                                Math.min(Float.valueOf(mSupport.data.width.value),
                                                        Float.valueOf(mSupport.data.height.value)));
                            }
                            if(mSupport.data.fps != null){
                            }
                        }
                        // Written after both the failure and success branches but not from the
                        // error listener, so a network error leaves "isFirstStart" as it was.
                        PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                .saveBoolean("isFirstStart",false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                // In this offline fallback "playHD" ends false in every case, and "downloadHD"
                // ends true only when the model equals an entry, ignoring case. Each non-matching
                // entry writes false before the loop moves on, so for a model "sm-g920" the first
                // two passes write false and the third writes true and stops.
                for (int i = 0; i < PHONE_DODELS.length; i++) {
                    if (PHONE_DODELS[i].equalsIgnoreCase(PhoneModel.getLocalModel())) {
                        PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).saveBoolean("playHD", false);
                        PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).saveBoolean("downloadHD", true);
                        break;
                    }else {
                        PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                .saveBoolean("playHD", false);
                        PreferenceUitl.getInstance(DloAppHelper.get().getmContext())
                                .saveBoolean("downloadHD", false);
                    }
                }
            }
        });
    }

    /**
     * Smaller Gson target used only by requestIsSupportHone, which reads just code and
     * data.supportH1.value; any other keys in the reply are ignored.
     */
    public static class SupportHONE{
        public String code;
        public SupportData data;

        public static class SupportData {
            public SupportBean supportH1;

            public SupportBean getSupportH1() {
                return supportH1;
            }

            public void setSupportH1(SupportBean supportH1) {
                this.supportH1 = supportH1;
            }
        }

        public static class SupportBean{
            public String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
