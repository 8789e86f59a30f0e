/*
 * Holds app-wide services behind a lazily created singleton: the application context, two Volley
 * request queues with disk caches (one for API data, one for images), a bitmap loader, a local
 * broadcast manager, a Handler and an analytics object. init sets the context, builds the network
 * stack and then schedules ZdsService to start. That order is required because the cache
 * directories and the broadcast manager read the stored context. Several getters return fields
 * that stay null until initNet has run.
 */
package com.alsabex.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.android.volley.Cache;
import com.android.volley.MetaDataQueue;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.HttpClientStack;
import com.aldero.analytics.DloAnalytics;
import com.calsanor.Constants;
import com.calsanor.LocalBroadcastManager;
import com.calsanor.bitmap.BitmapLoader;
import com.calsanor.data.api.Api;
import com.calsanor.data.api.ApiContext;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.util.NetHelpers;
import com.calsanor.util.UpgradableCheckerTimerTask;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DloAppHelper extends Constants {
    private static DloAppHelper sInstance;
    public Context mContext;
    public int width;
    public int height;
    private Handler handler;
    private MetaDataQueue mMetaQueue = new MetaDataQueue();
    private boolean isNetworkMode = true;
    private Cache mCache;
    private RequestQueue mRequestQueue;
    private Api mDfeApi;
    private final static Object lock = new Object();

    private LocalBroadcastManager mBroadcastManager;

    private BitmapLoader mBitmapLoader;
    private Cache mBitmapCache;
    private RequestQueue mBitmapRequestQueue;
    private MetaDataQueue mBitmapMetaQueue;
    private boolean isSdkConnected;
    private TimerTask mUpgradableCheckerTimerTask;
    private Timer timer;
    public HashMap<String, Boolean> videoDefinition = new HashMap<String, Boolean>();
    public String supportHONE = "";
    public boolean channelDeleted = false;
    private DloAppHelper() {

    }

    /**
     * Double-checked creation: the outer check avoids locking after the first call, and the inner
     * one stops two threads that both saw null from creating two instances.
     */
    public static DloAppHelper get() {
        if (sInstance == null) {
            synchronized (DloAppHelper.class) {
                if (sInstance == null) {
                    sInstance = new DloAppHelper();
                }
            }
        }
        return sInstance;
    }
    private DloAnalytics analytics;

    public void initNet() {
        Network network = createNetwork();

        // The main cache holds at most 1024 * 1024 = 1,048,576 bytes, and its queue runs 2 network
        // dispatcher threads.
        mCache = new DiskBasedCache(getCacheDir("main"), 1024 * 1024);
        mRequestQueue = new RequestQueue(mCache, network, 2);
        mRequestQueue.start();

        // The image cache gets four times that space, 4,194,304 bytes, and its queue uses Volley's
        // default thread count. Both queues share the one Network built above.
        mBitmapCache = new DiskBasedCache(getCacheDir("images"), 1024 * 1024 * 4);
        mBitmapRequestQueue = new RequestQueue(mBitmapCache, network);
        mBitmapRequestQueue.start();
        mBitmapLoader = new BitmapLoader(mBitmapRequestQueue);
        mBroadcastManager = LocalBroadcastManager.getInstance(getmContext());
        mUpgradableCheckerTimerTask = new UpgradableCheckerTimerTask();
        timer = new Timer();
        if (timer != null) {
        }
    }

    /**
     * Stores the default display's size in pixels. It must run after setContext because it reads
     * the system service from the stored context.
     */
    public void initWindow() {
        WindowManager wm = (WindowManager) getmContext()
                .getSystemService(Context.WINDOW_SERVICE);

        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    /**
     * mkdirs returns false when the folder already exists, and that result is ignored, so repeated
     * calls reuse the same subfolder of the app cache directory.
     */
    private File getCacheDir(String subdir) {
        File file = new File(getmContext().getCacheDir(), subdir);
        file.mkdirs();
        return file;
    }

    private Network createNetwork() {
        return new BasicNetwork(new HurlStack());
    }

    public Context getmContext() {
        return mContext;
    }

    public void init(Context context) {
        setContext(context);
        initNet();
        startService();
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns true outright when not in network mode, and otherwise asks NetHelpers. isNetworkMode
     * starts true and nothing in this class changes it, so the NetHelpers check decides.
     */
    public boolean hasConnectedNetwork() {
        return !isNetworkMode
                || (isNetworkMode && NetHelpers
                .hasConnectedNetwork(getmContext()));
    }

    public boolean isNetworkMode() {
        return isNetworkMode;

    }

    public void post(Runnable r) {
        getHandler().post(r);
    }

    /**
     * Created on first use, so the Handler binds to the Looper of whichever thread calls first,
     * and every later post runs on that thread.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Always DATA_TYPE_ALL, a constant inherited from Constants.
     */
    public int getCurrentSoftType() {
        return DATA_TYPE_ALL;
    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount or a removed card reports false.
     */
    public boolean hasAvailableExternalStorage() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // We can read and write the media
            return true;
        } else {
            // Something else is wrong. It may be one of many other states, but
            // all we need to know is we can neither read nor write
            return false;
        }
    }

    /**
     * Skips when ZdsService reports itself initialised. Otherwise it starts the service after a
     * 1000 ms delay through the handler, passing the network-mode flag as an intent extra. Two
     * calls within that second both post a start, because the check runs before the delay.
     */
    public void startService() {
        if (ZdsService.isInited()) {
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getmContext(), ZdsService.class);
                intent.putExtra("isNetworkMode", isNetworkMode);
                getmContext().startService(intent);
            }
        }, 1000);
    }

    /**
     * The null checks let this run before initNet without failing. After initNet it empties both
     * disk caches and the bitmap loader.
     */
    public void clearCache() {
        if (mCache != null) {
            mCache.clear();
        }
        if (mBitmapCache != null) {
            mBitmapCache.clear();
        }

        if (mBitmapLoader != null) {
            mBitmapLoader.clean();
        }
    }

    /**
     * Builds the Api once under its own lock, using the main request queue, so initNet must have
     * run first or the Api is given a null queue.
     */
    public Api getDfeApi() {
        if (mDfeApi == null) {
            synchronized (lock) {
                if (mDfeApi == null) {
                    String vendor = "";
                    ApiContext dfeApiContext = ApiContext.create(vendor);
                    Log.i("TAG", String.format("Created new context %s", dfeApiContext.toString()));
                    mDfeApi = new Api(mRequestQueue, dfeApiContext);
                }
            }
        }
        return mDfeApi;
    }

    public boolean isMobileNetwork(){
        boolean isMobile= false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getmContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null){
          NetworkInfo networkInfo =  connectivityManager.getActiveNetworkInfo();
            // Type 0 is ConnectivityManager.TYPE_MOBILE. No active network, or any other type,
            // leaves the result false.
            if(networkInfo != null && networkInfo.getType() == 0){
                isMobile=true;
            }
        }

        return isMobile;
    }

    /**
     * This and the two receiver helpers need initNet to have assigned mBroadcastManager first.
     */
    public void sendBroadcastAsync(Intent intent) {
        mBroadcastManager.sendBroadcast(intent);
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        mBroadcastManager.unregisterReceiver(receiver);
    }

    public Cache getCache() {
        return mCache;
    }

    public void registerLocalReceiver(IntentFilter filter,
                                      BroadcastReceiver receiver) {
        mBroadcastManager.registerReceiver(receiver, filter);
    }

    public BitmapLoader getBitmapLoader() {
        return mBitmapLoader;
    }

    /**
     * Created and started on the first call; later calls return the same object without starting
     * it again. There is no synchronization here.
     */
    public DloAnalytics getAnalytics(){
        if (analytics == null) {
            analytics = new DloAnalytics();
            analytics.start();
        }
        return analytics;
    }
}
