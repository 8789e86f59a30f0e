/*
 * Keeps the signed-in account in two places: the static field mUser and a serialized UserObject
 * file named ACCOUNT in app-private storage. saveAccount and loadAccount write and read that file
 * and set mUser, loginOut clears both, and isLogin checks only whether the file exists. The three
 * network methods send userId and token from mUser. On a code of "1" they update mUser, save it
 * again and post the caller's callback through DloAppHelper. mUser is read without a null check,
 * so loadAccount or saveAccount must run before those methods.
 */
package com.calsanor.data.model;

import android.content.Context;
import android.net.Uri;

import com.calsanor.Constants;
import com.calsanor.data.json.JsonResult;
import com.calsanor.data.to.UserObject;
import com.calsanor.net.UriHelper;
import com.calsanor.util.HttpUtils;
import com.calsanor.util.LOG;
import com.google.gson.Gson;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A util encapsulating load, save and login out of the Account local file
 *
 */
public class AccountUtil {
    /**
     * One file name under getFilesDir shared by save, load, login check and logout, so they all
     * see the same account.
     */
    private static final String ACCOUNT = "ACCOUNT";
    /**
     * In-memory account; set by saveAccount and loadAccount, cleared by loginOut, and mutated in
     * place by the network callbacks before being saved again.
     */
    public static UserObject mUser;

    /**
     * mUser is assigned before any disk work, so memory reflects the new account even if writing
     * fails; the old file is deleted first, so a failed write leaves no file and isLogin then
     * reports false.
     */
    public static void saveAccount(Context mContext, UserObject account) {
        mUser = account;
        File file = new File(mContext.getFilesDir(), ACCOUNT);
        if (file.exists()) {
            file.delete();
        }
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(
                    mContext.openFileOutput(ACCOUNT, Context.MODE_PRIVATE));
            os.writeObject(account);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the file and the in-memory copy together; System.gc is only a request to the runtime
     * and frees nothing by itself.
     */
    public static void loginOut(Context mContext) {
        File file = new File(mContext.getFilesDir(), ACCOUNT);
        if (file.exists()) {
            file.delete();
        }
        mUser = null;
        System.gc();
    }

    /**
     * Does not return null: a missing file or one that fails to deserialize yields a fresh
     * UserObject, and that object also becomes mUser; an unreadable file is not deleted, so
     * isLogin can stay true with an empty account.
     */
    public static UserObject loadAccount(Context mContext) {
        UserObject account = null;
        File file = new File(mContext.getFilesDir(), ACCOUNT);
        if (file.exists()) {
            ObjectInputStream is = null;
            try {
                is = new ObjectInputStream(
                        mContext.openFileInput(ACCOUNT));
                account = (UserObject) is.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (account == null) {
            account = new UserObject();
        }

        mUser = account;
        return account;
    }

    /**
     * Login state is the mere presence of the ACCOUNT file; neither mUser nor the token is
     * checked.
     */
    public static boolean isLogin(Context mContext) {
        File file = new File(mContext.getFilesDir(), ACCOUNT);
        return file.exists();
    }

    /**
     * The stored balance is text, so it is parsed, increased and turned back into text, then
     * saved; for example "120" with credit 5 becomes "125"; a null or non-numeric balance makes
     * Integer.valueOf throw; nothing happens when mUser is null.
     */
    public static void addDCoin(int credit, Context mContext) {
        if (mUser != null) {
            mUser.setDcoin("" + (Integer.valueOf(mUser.getDcoin()) + credit));
            saveAccount(mContext, mUser);
        }

    }

    /**
     * update user dcoin
     */
    public static void updateDcoin(final HttpUtils.CallBack callback,
            final Context mContext) {
        // When logged out the method returns without invoking the callback, so the caller receives
        // no reply at all.
        if (!isLogin(mContext)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", mUser.getId());
        params.put("token", mUser.getToken());

        String url = UriHelper.getUrlStart(Constants.URL_DCOIN, params);
        HttpUtils.doGetAsyn(url, new HttpUtils.CallBack() {

            @Override
            public void onRequestComplete(String result) {
                LOG.cjh(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives "" for a missing key, so a missing code simply fails the "1"
                    // comparison.
                    String resultCode = jsonObject.optString("code");
                    final String msg = jsonObject.optString("dcoin");
                    if (resultCode != null && "1".equals(resultCode)) {
                        mUser.setDcoin(msg);
                        AccountUtil.saveAccount(mContext, mUser);

                        // Only the success path reaches the callback here; a non-"1" code or a
                        // JSON parse error leaves the caller without any notification.
                        DloAppHelper.get().post(new Runnable() {

                            @Override
                            public void run() {
                                // Reads the balance when the runnable runs, which is the value
                                // just stored from the reply.
                                callback.onRequestComplete(mUser.getDcoin());

                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * update userNickName
     */
    public static void uploadNickName(final HttpUtils.CallBack callback,
            final Context mContext, final String nickName) {
        if (!isLogin(mContext)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", mUser.getId());
        params.put("token", mUser.getToken());
        // Only the request parameter is URI-encoded; on success the local account keeps the
        // original unencoded nickname.
        params.put("nickName", Uri.encode(nickName));

        String url = UriHelper.getUrlStart(Constants.URL_UPDATEUSER, params);
        HttpUtils.doGetAsyn(url, new HttpUtils.CallBack() {

            @Override
            public void onRequestComplete(String result) {
                LOG.cjh(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String resultCode = jsonObject.optString("code");
                    // Success and failure both post the server code, so the caller tells them
                    // apart by comparing it with "1"; a reply that is not valid JSON posts null
                    // instead.
                    if (resultCode != null && "1".equals(resultCode)) {
                        mUser.setNickName(nickName);
                        AccountUtil.saveAccount(mContext, mUser);
                        DloAppHelper.get().post(new Runnable() {

                            @Override
                            public void run() {
                                callback.onRequestComplete(resultCode);
                            }
                        });

                    } else {
                        DloAppHelper.get().post(new Runnable() {

                            @Override
                            public void run() {
                                callback.onRequestComplete(resultCode);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DloAppHelper.get().post(new Runnable() {

                        @Override
                        public void run() {
                            callback.onRequestComplete(null);
                        }
                    });
                }
            }
        });

    }

    /**
     * update user Image
     */
    public static void uploadUserImg(final HttpUtils.CallBack callback,
            final Context mContext, String path) {
        if (!isLogin(mContext)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, File> fileParams = new HashMap<String, File>();
        params.put("userId", mUser.getId());
        params.put("token", mUser.getToken());
        // The path is wrapped as-is and not checked here; the upload sends it under the multipart
        // key "file".
        File file = new File(path);
        fileParams.put("file", file);

        HttpUtils.doPostAsynUploadFile(Constants.URL_UPDATEICON, params,
                fileParams, new HttpUtils.CallBack() {

                    @Override
                    public void onRequestComplete(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            final String resultCode = jsonObject.optString("code");
                            if (resultCode != null && "1".equals(resultCode)) {
                                // The reply is parsed a second time with Gson, only on success,
                                // just to reach data.userImageUrl.
                                JsonResult jsonResult = new Gson()
                                        .fromJson(result, JsonResult.class);
                                mUser.setImageUrl(jsonResult.data.userImageUrl);
                                AccountUtil.saveAccount(mContext, mUser);
                                DloAppHelper.get().post(new Runnable() {

                                    @Override
                                    public void run() {
                                        callback.onRequestComplete(resultCode);

                                    }
                                });

                            } else {
                                DloAppHelper.get().post(new Runnable() {

                                    @Override
                                    public void run() {
                                        callback.onRequestComplete(resultCode);

                                    }
                                });

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            DloAppHelper.get().post(new Runnable() {

                                @Override
                                public void run() {
                                    callback.onRequestComplete(null);

                                }
                            });
                        }
                    }
                });
    }

}
