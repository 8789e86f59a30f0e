/*
 * Talks to a device-authentication service and keeps the local auth data in step with it. Each
 * request body is a JSON object encrypted by encrypt (3DES in CBC mode with PKCS5 padding) and
 * hex-encoded by bytesTOHex. It is sent as the data query parameter beside type=1. Each reply's
 * data field goes back through hexStringToBytes and decrypt before its JSON result code is read.
 * The per-device values (version, aid, pid, signature) come from the DataInstance returned by
 * getInstance, and the sigH a successful deviceAuth receives is written back there through
 * saveCfgFile. Separately, getMd5String hashes the package name and signing certificates into an
 * MD5 string, and AuthenticationInfo rows are stored and loaded through AuthenticationDao.
 */
package com.calsanor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.otgdatainterface.DataInstance;
import com.aldero.utils.MD5File;
import com.calsanor.data.api.Api;
import com.calsanor.db.AuthenticationInfo;
import com.calsanor.db.dao.AuthenticationDao;
import com.calsanor.net.UriHelper;
import com.calsanor.softcontrol.download.WorkThreadPool;
import com.calsanor.softcontrol.mgr.AuthenticationMgr;
import com.alsabex.callbacks.DataProviderHelper;
import com.alsabex.callbacks.DloAppHelper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; the byte buffers below are scratch space for getMd5String and keep
 * the last call's contents between calls.
 */
public class AuthenticationUtils {
    /**
     * Sized for the package bytes (at most 1024) followed by the signature bytes (at most 1024).
     */
    private static byte[] mAllBytes = new byte[2048];
    /**
     * Concatenated, truncated signature bytes; mSignatureBytesLength counts how many of them the
     * last getMd5String call filled.
     */
    private static byte[] mSignatureBytes = new byte[1024];
    private static int mSignatureBytesLength = 0;
    /**
     * Package name in UTF-8, cut to BYTE_LENGTH; mPackageBytesLength is the used prefix.
     */
    private static byte[] mPackageBytes = new byte[1024];
    private static int mPackageBytesLength = 0;
    /**
     * Cap for both the package part and the whole signature part of the MD5 input.
     */
    private static final int BYTE_LENGTH = 1024;

    /**
     * Read only by encryptDesCbc; encrypt and decrypt repeat the same values as literals, so
     * changing a constant here alone leaves the 3DES path unchanged.
     */
    public static final String AUTH_IVPARAMETER_SPEC = "YOUR_IV8";
    public static final String AUTH_SECRET_KEY = "YOUR_3DES_SECRET_KEY_24B";

    // 更新密钥

    public static void updateAuthKey(final Context context) {

        // Only runs while the SDK connection is up; otherwise the call does nothing and reports
        // nothing.
        if (DataProviderHelper.getInstance().isSdkConnected()) {

            try {
                String va = getInstance(context).getvA();
                // A missing version is sent as an empty string so the JSON still carries the ver
                // key; with org.json a null value would drop the key instead.
                va = (va == null ? "" : va);
                // 在更新认证sihyao  va 做非空判断
                String pid = getInstance(context).getpID();
                JSONObject json = new JSONObject();
                HashMap<String, String> map = new HashMap<String, String>();
                json.put("ver", va);
                json.put("pid", pid);
                map.put("type", "1");
                // Request body is the JSON {ver, pid} passed through encrypt and bytesTOHex;
                // type=1 goes beside it in the query string.
                map.put("data", bytesTOHex(encrypt(json.toString())));


                String url = UriHelper.getUrlStart("http://deviceauth.vendor.example/device/updateKey", map);
                LOG.cjh("authutils 更新updatekey url : " + url);

                // The request is asynchronous, so updateAuthKey returns before the key is
                // refreshed; only the callback performs the update.
                HttpUtils.doGetAsyn(url, new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        // An empty or null reply is ignored and the stored key stays as it was.
                        if (!TextUtils.isEmpty(result)) {
                            LOG.cjh("authutils 更新updatekey no result value >>>>>>>>>> : " + result);
                            String va = null;
                            String code = null;
                            try {
                                JSONObject resultJson = new JSONObject(result);
                                String dataresource = resultJson.getString("data");
                                byte[] hexStringToBytes = AuthenticationUtils.hexStringToBytes(dataresource);
                                LOG.cjh("auth 93 hexStringToBytes : " + hexStringToBytes.toString());
                                String decrypt = AuthenticationUtils.decrypt(hexStringToBytes);
                                LOG.cjh("auth 94 decrypt : " + decrypt);
                                JSONObject data = new JSONObject(decrypt);

                                // optInt gives 0 when result is absent, so a reply with no result
                                // field is handled as success.
                                int result2 = data.optInt("result");
                                LOG.cjh("authenticationutils 请求到 data 了  ： " + data);
                                if (result2 == 0) {
                                    // optString returns an empty string rather than null for a
                                    // missing key, so once result is 0 both va and code are
                                    // non-null and the update below runs.
                                    va = data.optString("ver");
                                    code = data.optString("code");
                                    LOG.cjh("authenticationutils 请求到 va 了  ： " + va + "code : " + code);
                                }

                            } catch (JSONException e) {
                                LOG.cjh("auth 有异常信息>>>>>>>>>>>>>>");
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Any parse or decrypt failure leaves va and code null, which skips
                            // the update.
                            if (va != null && code != null) {
                                Log.e("AuthUtils","va = " + va + "code =" + code);
                                AuthenticationUtils.getInstance(context).updateKey(va, code);
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Single-DES CBC encryption keyed by the AUTH_* constants; null or whitespace-only text
     * returns null instead of ciphertext. Key, IV and text bytes use the platform default charset.
     */
    public byte[] encryptDesCbc(String text) throws Exception {
        byte[] output = null;
        if (text != null && !"".equals(text.trim())) {
            byte[] key = AUTH_SECRET_KEY.getBytes();
            byte[] plain = text.getBytes();
            IvParameterSpec iv = new IvParameterSpec(AUTH_IVPARAMETER_SPEC.getBytes()); //使用CBC模式，需要一个向量iv，可增加加密算法的强度
            SecretKey secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            output = cipher.doFinal(plain);
        }

        return output;
    }

    /**
     * Sends the current DataInstance values to the deviceAuth endpoint and reports through
     * listener. onError fires when the SDK is disconnected, when any of the five values is null,
     * or when the server's result code is non-zero; onCompleted fires only after sigH is saved. A
     * reply whose type is not 1, a parse failure or a network error calls neither method.
     */
    public static void deviceAuth(final Context context, final String signutres, final AuthenticationMgr.AuthenticationListener listener) {
        LOG.cjh("authenticationutils deviceAuth before 判断");
        if (!DataProviderHelper.getInstance().isSdkConnected()) {
            LOG.cjh("authenticationutils 未连接sdk，而进行了鉴权请求");
            listener.onError();
        } else {
            LOG.cjh("authenticationutils deviceAuth after 判断");
            String va = getInstance(context).getvA();
            String aid = getInstance(context).getaID();
            String pid = getInstance(context).getpID();
            String sig = getInstance(context).getSig();
            String vsdk = getInstance(context).getvS();
            LOG.cjh("vaGet="+va + ", getaID="+aid + ", getpID="+pid + ", sig="+sig + "vsdk = " + vsdk);
            // All five fields are required here; with org.json a null value passed to put would
            // drop its key from the request JSON.
            if (va == null || aid == null || pid == null || sig == null || vsdk == null) {

                LOG.lugaojun("authenticationutils 未正确获取va等参数: vaGet" + va + "getaID" + aid + "getpID" + pid + "sig" + sig + "vsdk" + vsdk);
                FileUtil.logThread("authenticationutils 未正确获取va等参数: vaGet" + va + "getaID" + aid + "getpID" + pid + "sig" + sig + "vsdk" + vsdk);
                listener.onError();
                return;
            }

            final JSONObject json = new JSONObject();
            HashMap<String, String> map = new HashMap<String, String>();
            try {
                json.put("ver", va);
                json.put("aid", aid);
                json.put("pid", pid);
                json.put("sig", sig);
                json.put("vsdk", vsdk);

                map.put("type", "1");

                // If encryption throws, the catch below only prints it and the request still goes
                // out, without a data parameter.
                byte[] encrypt = encrypt(json.toString());
                map.put("data", bytesTOHex(encrypt));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String URL = UriHelper.getUrlStart("http://deviceauth.vendor.example/device/deviceAuth", map);
            LOG.lugaojun("authenticationutils deviceauth URL : " + URL);
            DloAppHelper.get().getDfeApi().getStringRequest(URL, null,
                    new Response.Listener() {
                        @Override
                        public void onResponse(final Object result) {
                            try {
                                LOG.cjh("authenticationutils deviceauth result : " + result);
                                JSONObject jsonObject = new JSONObject(result.toString());

                                // Only type 1 replies carry an encrypted body; any other type is
                                // dropped without a callback.
                                int type = jsonObject.getInt("type");
                                if (type == 1) {
                                    String str = jsonObject.getString("data");
                                    byte[] hexStringToBytes = hexStringToBytes(str);
                                    String deData = decrypt(hexStringToBytes);
                                    final JSONObject jsonObject2 = new JSONObject(deData);
                                    // getInt throws when result is missing, which lands in the
                                    // catch below without any listener call.
                                    int resultCode = jsonObject2.getInt("result");
                                    LOG.lugaojun("authenticationutils deviceauth jsonObject2: " + jsonObject2);
                                    // A non-zero result is a rejection: the listener is told at
                                    // once and nothing is saved.
                                    if (resultCode != 0) {
                                        listener.onError();
                                        final String sig = PreferenceUitl.getInstance(context).getString("signutres", "");
                                        DloAppHelper.get().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (sig.indexOf(signutres) != -1 || isAuthByOtgService(context, signutres)) {
                                                }
                                            }
                                        });

                                        return;
                                    }

                                    // getString throws if a success reply lacks sigH, so neither
                                    // the save nor onCompleted happens.
                                    final String sigh = jsonObject2.getString("sigH");
                                    // Locking on the class keeps the save, the callback and the
                                    // preference write together against any other block that locks
                                    // AuthenticationUtils.class.
                                    synchronized (AuthenticationUtils.class) {
                                        getInstance(context).saveCfgFile(getInstance(context).getaID(), sigh);
                                        listener.onCompleted();
                                        // sig here is the getSig() value read before the request,
                                        // since the preference read above is scoped to the failure
                                        // branch; the stored value becomes that signature, a comma
                                        // and signutres, e.g. sig S and signutres X give "S,X".
                                        PreferenceUitl.getInstance(context)
                                                .saveString("signutres", sig + "," + signutres);
                                        LOG.cjh("authenticationutils deviceauth isSdkConnected : " +DataProviderHelper.getInstance().isSdkConnected());
                                        LOG.cjh("authenticationutils deviceauth saveCfgFile成功后保存:sign :  " + sigh + "DataInstance.getInstance(context).getaID() : " + getInstance(context).getaID());
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors are only logged; the listener is not called.
                            FileUtil.logThread(error.getMessage());
                        }
                    });
        }
    }

    /**
     * Every DataInstance access in this class goes through DataProviderHelper.
     */
    private static DataInstance getInstance(final Context context) {
        return DataProviderHelper.getInstance().getDataInstance(context);
    }

    /**
     * Retrying variant driven by a stored AuthenticationInfo row instead of the live DataInstance;
     * it never calls listener. On a non-zero result it tries again with count + 1 after 2 s while
     * count is at most 3, so a first call with count 1 makes at most four requests (counts 1 to 4)
     * before logging the failure.
     */
    public static void deviceAuth(final Context context, final String aid, final int count, final AuthenticationMgr.AuthenticationListener listener) {
        // The DAO lookup runs on the calling thread; the request fields below are read from this
        // row.
        AuthenticationInfo authInfo = getAuInfoByAid(context, aid);
        final JSONObject json = new JSONObject();
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            json.put("ver", authInfo.va);
            json.put("aid", authInfo.aid);
            json.put("pid", authInfo.pid);
            json.put("sig", authInfo.sig);
            json.put("vsdk", authInfo.va);

            map.put("type", "1");
            byte[] encrypt = encrypt(json.toString());
            map.put("data", bytesTOHex(encrypt));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String URL = UriHelper.getUrlStart("http://deviceauth.vendor.example/device/deviceAuth", map);
        LOG.lugaojun("延时authenticationutils deviceauth URL : " + URL);
        DloAppHelper.get().getDfeApi().getStringRequest(URL, null,
                new Response.Listener() {
                    @Override
                    public void onResponse(final Object result) {
                        try {
                            LOG.cjh("延时authenticationutils deviceauth result : " + result);
                            JSONObject jsonObject = new JSONObject(result.toString());

                            int type = jsonObject.getInt("type");
                            if (type == 1) {
                                String str = jsonObject.getString("data");
                                byte[] hexStringToBytes = hexStringToBytes(str);
                                String deData = decrypt(hexStringToBytes);
                                final JSONObject jsonObject2 = new JSONObject(deData);
                                int resultCode = jsonObject2.getInt("result");
                                LOG.lugaojun("延时authenticationutils deviceauth jsonObject2: " + jsonObject2);
                                if (resultCode != 0) {
                                    int netTime = count;
                                    // 失败后间隔 2 秒重试
                                    if (netTime <= 3) {
                                        // Each retry sleeps on its own new thread, so the delay
                                        // does not block the response callback; an interrupt
                                        // during the sleep ends the retry chain.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(2000);
                                                    deviceAuth(context, aid, count + 1, listener);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    } else {
                                        LOG.lugaojun("认证失败");
                                    }
                                    return;
                                }

                                final String sigh = jsonObject2.getString("sigH");
                                // The sigH is saved under the DataInstance's current aID, not
                                // under the aid argument used to look up the row.
                                getInstance(context).saveCfgFile(getInstance(context).getaID(), sigh);
                                LOG.lugaojun("延时authenticationutils deviceauth saveCfgFile: " + sigh);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FileUtil.logThread(error.getMessage());
                    }
                });
    }

    /**
     * Matches by substring on the bracketed list text: for AIDs {"ab","cd"} the text is "[ab,
     * cd]", so "ab", "b, c" or "[" all return true. A null array becomes the text "null".
     */
    public static boolean isAuthByOtgService(Context context, String aid) {
        String[] aidsHistory = getInstance(context).getAllAIDs();
        String resultStr = Arrays.toString(aidsHistory);
        if (resultStr.indexOf(aid) != -1) {
            return true;
        }
        return false;
    }

    /**
     * Stores signutres as the DataInstance aID only while the SDK is connected; otherwise nothing
     * is saved.
     */
    public static void saveAid(final Context ctx, final String signutres) {
        if (DataProviderHelper.getInstance().isSdkConnected()) {
            Log.e("AuthUtils","authenticationutils saveAid signutres" + signutres);
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            getInstance(ctx).setaID(signutres);
        }
    }

    /**
     * Asks the getAuth endpoint to rewrite url; callBack receives the rewritten URL when the
     * reply's code is "1", and the original url on any other code or a JSON parse failure.
     */
    public static void requestAuthNewUrl(final String url, final HttpUtils.CallBack callBack) {

        // Uri.encode escapes the whole URL so its own ? and & stay inside the single url
        // parameter.
        String authUrl = Api.BASE_URI.toString() + "resource/v2/getAuth?url=" + Uri.encode(url);
        HttpUtils.doGetAsyn(authUrl, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    LOG.cjh("databaseutil authrul result:" + result);
                    String code = json.optString("code");
                    if (code.equals("1")) {
                        // A code-1 reply without a url field passes an empty string on, since
                        // optString returns "" for missing keys.
                        String str = json.optString("url");
                        LOG.cjh("databaseutil authrul before replace result:" + str);
                        callBack.onRequestComplete(str);
                        LOG.cjh("databaseutil authrul after replace result:" + str);
                    } else {
                        callBack.onRequestComplete(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable replies fall back to the original url so the caller still gets a
                    // callback.
                    callBack.onRequestComplete(url);
                }
            }
        });
    }


    public static void updateOtgAllKey() {
        // Reads every stored AID from the DataInstance of the app context; a null array skips the
        // loop.
        String[] aids =getInstance( DloAppHelper.get().getmContext()).getAllAIDs();
        boolean ishaveAids = !(aids == null);
        if (ishaveAids) {
            List<String> arrayList2 = Arrays.asList(aids);
            for ( final String vv : arrayList2) {
                WorkThreadPool.getInstance().executor(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }


    /**
     * Inverse of encrypt with the same 3DES key, IV and padding, so decrypt(encrypt(s)) returns s.
     * Input that is not a whole number of 8-byte blocks or fails the padding check throws, and the
     * callers catch it. The plaintext is decoded with the platform default charset.
     */
    private static String decrypt(final byte[] src) throws Exception {
        byte[] key = "YOUR_3DES_SECRET_KEY_24B".getBytes();
        SecretKey deskey = new SecretKeySpec(key, "DESede");
        IvParameterSpec iv = new IvParameterSpec("YOUR_IV8".getBytes());
        Cipher c1 = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c1.init(Cipher.DECRYPT_MODE, deskey, iv);
        byte[] doAfinal = c1.doFinal(src);
        String result = new String(doAfinal);
        LOG.cjh("authentutil dercrypt : result : "+result);
        return result;
    }

    //    将16进制的字符串转换成byte
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null rather than an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets lowercase digits match charToByte's table.
        hexString = hexString.toUpperCase();
        // Two hex digits per byte, so an odd trailing digit is ignored, e.g. "ABC" gives the
        // single byte 0xAB.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first digit fills the top four bits and the second the bottom four: "0aff"
            // becomes "0AFF" and yields 0x0A then 0xFF.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    //  将char转换成byte
    private static byte charToByte(char c) {
        // A digit's position in the table is its value; a character outside the table gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * Each byte becomes two uppercase hex digits, high nibble first, so n bytes give 2n
     * characters; null input throws NullPointerException.
     */
    public static String bytesTOHex(byte[] bytes) {

        final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        final int BYTE_LEN = bytes.length;

        char[] tmp = new char[BYTE_LEN * 2];
        int k = 0;
        for (int i = 0; i < BYTE_LEN; i++) {
            byte byte0 = bytes[i];
            // The byte is sign-extended to int before the shift, so the mask is needed: 0xA5 (-91)
            // >>> 4 keeps high one bits, and & 0x0f leaves 10, giving 'A'; the next line gives
            // '5'.
            tmp[k++] = HEX_DIGITS[byte0 >>> 4 & 0x0f];
            tmp[k++] = HEX_DIGITS[byte0 & 0x0f];
        }
        return new String(tmp);
    }

    /**
     * Output is padded up to the next multiple of 8 bytes, always adding at least one byte: a
     * 20-byte JSON string gives 24 bytes (48 hex characters), and a 16-byte one also gives 24. The
     * text uses the platform default charset; null src throws.
     */
    public static byte[] encrypt(final String src) throws Exception {
        byte[] key = "YOUR_3DES_SECRET_KEY_24B".getBytes();
        byte[] plain = src.getBytes();
        IvParameterSpec iv = new IvParameterSpec("YOUR_IV8".getBytes());
        SecretKey deskey = new SecretKeySpec(key, "DESede");
        Cipher c1 = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c1.init(Cipher.ENCRYPT_MODE, deskey, iv);
        byte[] cipher = c1.doFinal(plain);
        LOG.cjh("authenticationutils encrypt_3des_cbc: " + bytesTOHex(cipher));
        return cipher;
    }

    /**
     * MD5 over the package name bytes followed by the signing certificate bytes; returns the empty
     * string when the package is not found or UTF-8 is unsupported.
     */
    public static String getMd5String(Context context) {
        String packageInfo = "";
        try {
            byte[] pkgBuff = context.getPackageName().getBytes("UTF-8");
            // Caps the package part at 1024 bytes so it fits mPackageBytes.
            mPackageBytesLength = pkgBuff.length >= BYTE_LENGTH ? BYTE_LENGTH : pkgBuff.length;
            System.arraycopy(pkgBuff, 0, mPackageBytes, 0, mPackageBytesLength);
            PackageInfo pinfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            Signature[] s = pinfo.signatures;
            mSignatureBytesLength = 0;
            int count = s.length;
            // Each signature gets an equal share of the 1024-byte buffer, so the total never
            // overflows it: two signatures get 512 bytes each, and a 700-byte one is cut to 512.
            // With no signatures this divides by zero, an ArithmeticException not caught here.
            int average = BYTE_LENGTH / count;
            for (Signature ss : s) {
                byte[] buff = ss.toByteArray();
                int len = buff.length >= average ? average : buff.length;
                System.arraycopy(buff, 0, mSignatureBytes, mSignatureBytesLength, len);
                mSignatureBytesLength += len;
            }

            // Package bytes come first and signatures right after; changing this order would
            // change every resulting hash.
            System.arraycopy(mPackageBytes, 0, mAllBytes, 0,
                    mPackageBytesLength);
            System.arraycopy(mSignatureBytes, 0, mAllBytes,
                    mPackageBytesLength, mSignatureBytesLength);
            // Copies only the filled prefix so leftover bytes from earlier, longer calls never
            // enter the hash.
            byte[] outBuff = new byte[mPackageBytesLength + mSignatureBytesLength];
            System.arraycopy(mAllBytes, 0, outBuff, 0, outBuff.length);
            packageInfo = MD5File.getMD5String(outBuff);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    /**
     * The insert runs on a new thread and the method returns at once, so a getAuInfoByAid call
     * right after may not see the row yet.
     */
    public static void saveInfo(final Context ctx, final String va, final String aid, final String pid, final String sig, final String vsdk) {
        // 数据库操作放入子线程中
        new Thread() {
            @Override
            public void run() {
                AuthenticationInfo authenticationInfo = new AuthenticationInfo(va, aid, pid, sig, vsdk);
                LOG.cjh("authenticationutils saveInfo info : "+authenticationInfo.aid);
                AuthenticationDao.getInstance(ctx).insertInfo(authenticationInfo);
            }
        }.start();

    }

    /**
     * Lookup by aid on the calling thread; the retrying deviceAuth reads every request field from
     * the row this returns.
     */
    public static AuthenticationInfo getAuInfoByAid(Context context, String aid) {
        return AuthenticationDao.getInstance(context).getAuthenticationInfo(aid);
    }

}
