/*
 * Builds store-server requests and hands them to a shared Volley RequestQueue, and reports facts
 * about the device and the logged-in user. Each request method wraps its arguments in a request
 * object that carries the shared ApiContext, then adds it to the queue, so sending runs off the
 * calling thread and results come back through the given listeners. The device getters take their
 * context from DloAppHelper rather than from the constructor, so they depend on that helper
 * already holding a context.
 */
package com.calsanor.data.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.alsabex.callbacks.DloAppHelper;
import com.calsanor.Constants;
import com.calsanor.data.model.AccountUtil;
import com.calsanor.util.PreferenceUitl;

import java.util.Locale;
import java.util.Map;

/**
 * Entry point to the store server: builds the requests and puts them on the request queue, and
 * tells the device facts sent along with reports.
 */
public class Api {

    public static final Uri BASE_URI = Uri.parse(Constants.BASE_INFO_URL);
    public static final Uri INDEX_ADV_URI = Uri.parse(Constants.BASE_INFO_URL + "resource/v2/listBgImg");
    public static final Uri CATEGORY_LIST_URI = Uri.parse(Constants.BASE_INFO_URL + "resource/v2/listMarkName");
    public static final Uri ITEM_INFO_URI = Uri.parse(Constants.BASE_INFO_URL + "resource/v2/getGameDetail");

    /**
     * BASE_URI prints its parsed string unchanged, so each of these URLs equals
     * Constants.BASE_INFO_URL followed by the path.
     */
    public static final String URL_GAME_DETAILS = BASE_URI + "resource/v2/getGameDetail";
    public static final String URL_VIDEO_DETAILS = BASE_URI + "resource/v2/getVideoDetail";
    public static final String URL_GAME_RECOMEND = BASE_URI + "resource/v2/listGame/recommend";
    public static final String URL_GAME_UPDATES = BASE_URI + "resource/v2/listGame/update";
    public static final String URL_SOPPORT_4K = BASE_URI + "resource/v2/getSupport4K";
    public static final String URL_SUPPORT_HONE = BASE_URI + "resource/v2/getSupportH1";
    public static final String URL_QQ_GROUP_INFO = BASE_URI + "resource/v2/getQQGroup";

    private final RequestQueue mQueue;
    private final ApiContext mApiContext;

    public Api(RequestQueue queue, ApiContext apiContext) {
        mQueue = queue;
        mApiContext = apiContext;
    }

    /**
     * Loads one page; the listener parses the body and receives the items.
     */
    public <T> void getList(String url, PaginatedRequest.PaginatedListener<T> listener,
            Response.ErrorListener errorListener, boolean shouldCache, boolean ignoreCacheExpiredTime) {
        // shouldCache and ignoreCacheExpiredTime pass through to the request unchanged, and
        // turning the body into items is left to the listener's parseJsonTextToList.
        mQueue.add(new PaginatedRequest<T>(url, mApiContext, listener, errorListener, shouldCache,
                ignoreCacheExpiredTime));
    }

    /**
     * Delivers the body as a String. Params travel as a form POST; without params it is a GET.
     */
    public void getStringRequest(String url, Map<String, String> params, Response.Listener listener,
            Response.ErrorListener errorListener) {
        PostRequest request = new PostRequest(url, mApiContext, listener, errorListener);
        if (params != null) {
            request.addPostParam(params);
        }
        mQueue.add(request);
    }

    /**
     * Follows the same POST-or-GET rule as getStringRequest, but the callback parses the body into
     * T; the queued request is returned so the caller keeps a handle on it.
     */
    public <T> Request getPostRequest(String url, Map<String, String> params, Response.ErrorListener errorListener,
            PostRequest.PostRequestCallback<T> callback) {
        PostRequest<T> request = new PostRequest<T>(url, mApiContext, errorListener, callback);
        if (params != null) {
            request.addPostParam(params);
        }
        mQueue.add(request);
        return request;
    }

    /**
     * Only forwards to getStringRequest, so an upgrade check is an ordinary string request.
     */
    public void getUpgradeRequest(String url, Map<String, String> params, Response.Listener listener,
            Response.ErrorListener errorListener) {
        getStringRequest(url, params, listener, errorListener);
    }

    /**
     * Calls a statistics path on the API host; the answer is only logged.
     */
    public void sendStatistics(String path) {
        // Only the scheme and authority of the base URL are kept, so any path inside
        // Constants.BASE_INFO_URL is dropped and path is resolved from the host root.
        String url = BASE_URI.getScheme() + "://" + BASE_URI.getAuthority() + "/" + path;
        mQueue.add(new VoidResponseRequest(url, mApiContext, new VoidResponseRequest.VoidResponseErrorListener(url)));
    }

    private static Context context() {
        return DloAppHelper.get().getmContext();
    }

    /**
     * Any failure while reading the package info gives "", and so does a missing versionName.
     */
    public String getcv() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The version name cut to its first two parts, e.g. "2.0" for "2.0.3".
     */
    public String getcvShort() {
        // A two-part name such as "2.0" splits into two parts and is returned whole, as are a
        // one-part name and "".
        String[] parts = getcv().split("\\.");
        return parts.length > 2 ? parts[0] + "." + parts[1] : getcv();
    }

    public String getImei() {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            imei = null;
        }
        // The ANDROID_ID fallback covers a missing TelephonyManager, a null or empty device id,
        // and any exception from getDeviceId; a null from both sources ends as "".
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    public String getroot() {
        // The root flag is read from preferences under "HASROOT", defaulting to false, and is
        // reported as "1" or "0".
        return PreferenceUitl.getInstance(context()).getBoolean("HASROOT", false) ? "1" : "0";
    }

    public String getmodel() {
        return Build.MODEL;
    }

    public int getScreenDensity() {
        return context().getResources().getDisplayMetrics().densityDpi;
    }

    public String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getLanguageEnv() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The logged-in user's id, or "" when nobody is logged in.
     */
    public String getId() {
        // Both the user object and its id are checked, so neither a logged-out state nor a user
        // without an id yields null.
        if (AccountUtil.mUser == null || AccountUtil.mUser.getId() == null) {
            return "";
        }
        return AccountUtil.mUser.getId();
    }
}
