package com.calsanor.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.calsanor.data.api.ApiRequest;
import com.calsanor.util.FileUtil;
import com.calsanor.util.FinskyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 获取网络图片并缓存
 */
public class BitmapLoader {

    private static int MAX_CACHE_SIZE_IN_BYTES = 3 * (1 << 20);

    /**
     * Mapping between the URL that was requested, and the container that we will notify later on
     */
    private final HashMap<String, RequestListenerWrapper> mBatchedResponses
            = new HashMap<String, RequestListenerWrapper>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The Runnable used for delivery of batched responses.
     */
    private Runnable mRunnable;

    /**
     * Requests that are currently being fetched, keyed by cache key.
     */
    private final HashMap<String, RequestListenerWrapper> mInFlightRequests
            = new HashMap<String, RequestListenerWrapper>();

    /**
     * The local, in memory cache used for the images.
     */
    private final BitmapLruCache mCachedRemoteImages;

    private final RequestQueue mRequestQueue;

    /**
     *  Contains the request that was queued, and the wrapper listener. By holding on to the request
     *  object, we can cancel it later on if there are no more listeners.
     */
    private class RequestListenerWrapper {

        /**
         * The bitmap fetched/saved
         */
        private Bitmap responseBitmap;

        /**
         * The list of handlers that should be notified for this bitmap.
         */
        private List<BitmapContainer> handlers
                = new ArrayList<BitmapContainer>();

        /**
         * The in flight request.
         */
        private Request request;

        public RequestListenerWrapper(Request request, BitmapContainer handler) {
            this.request = request;
            handlers.add(handler);
        }

        public void addHandler(BitmapContainer handler) {
            handlers.add(handler);
        }

        /** Returns whether the request was canceled. */
        public boolean removeHandlerAndCancelIfNecessary(BitmapContainer handler) {
            handlers.remove(handler);
            if (handlers.size() == 0) {
                request.cancel();
                return true;
            }
            return false;
        }
    }

    /**
     * Creates a new image loader.
     * @param requestQueue a queue to use for making remote requests
     */
    public BitmapLoader(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;

        mCachedRemoteImages = new BitmapLruCache(MAX_CACHE_SIZE_IN_BYTES);
    }

    /**
     * Builds the cache key for an image request of the given size.
     *
     * @param requestUrl full URL of the requested image
     * @param width width for the output
     * @param height height for the output
     * @return the cache key
     */
    private static String getCacheKey(String requestUrl, int width, int height) {
        return "#W" + width + "#H" + height + requestUrl;
    }

    private static String getCacheKey(String url, int width) {
        return url + ":" + width;
    }

    /**
     * Reusable request creator for what is assumed to be remotely fetch-able bitmap.
     */
    private interface RemoteRequestCreator {

        /**
         * Create a request for the remote bitmap.
         */
        public Request create();
    }

    /**
     * Serves the bitmap from the cache, joins an in-flight request, or issues a new one.
     */
    private BitmapContainer get(String requestUrl, boolean batchResponse,
                                String cacheKey, Bitmap defaultBitmap,
                                RemoteRequestCreator requestCreator,
                                BitmapLoadedHandler bitmapLoadedHandler) {
        // no url, default image
        if (!batchResponse && TextUtils.isEmpty(requestUrl)) {
            return new BitmapContainer(defaultBitmap, null, null, null);
        }
        Bitmap cachedBitmap = mCachedRemoteImages.get(cacheKey);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            return new BitmapContainer(cachedBitmap, requestUrl, null, null);
        }

        // The bitmap did not exist in the cache, fetch it!
        BitmapContainer imageContainer = new BitmapContainer(defaultBitmap, requestUrl, cacheKey, bitmapLoadedHandler);

        // Check to see if a request is already in-flight.
        RequestListenerWrapper request = mInFlightRequests.get(cacheKey);
        if (request != null) {
            // If it is, add this request to the list of listeners.
            request.addHandler(imageContainer);
            FileUtil.logThread(String.format("IN_FLG|%s",
                    request.request == null ? "req=null" : request.request.getUrl()));
            return imageContainer;
        }

        // The request is not already in flight. Send the new request to the network.
        Request newRequest = requestCreator.create();

        mRequestQueue.add(newRequest);
        mInFlightRequests.put(cacheKey, new RequestListenerWrapper(newRequest, imageContainer));
        return imageContainer;
    }

    private class DebugImageRequest extends ImageRequest {

        private Bitmap overlayDebugInfo(Bitmap bitmap, int debugLengthInKB) {
            String exclaim = "k";

            String debugText = debugLengthInKB + exclaim;
            Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

            Canvas debugCanvas = new Canvas(newBitmap);
            debugCanvas.drawBitmap(bitmap, new Matrix(), null);

            Paint debugPaint = new Paint(Paint.UNDERLINE_TEXT_FLAG);
            debugPaint.setColor(getUrl().contains(".d.cn") ? Color.CYAN : Color.MAGENTA);
            debugPaint.setTextSize(40);
            debugPaint.setStrokeWidth(3);
            debugPaint.setTextAlign(Paint.Align.LEFT);
            debugCanvas.drawText(debugText, 4, bitmap.getHeight() - 3, debugPaint);

            bitmap.recycle();
            return newBitmap;
        }

        private boolean ignoreCacheExpiredTime;

        public void setIgnoreCacheExpiredTime(boolean ignoreCacheExpiredTime) {
            this.ignoreCacheExpiredTime = ignoreCacheExpiredTime;
        }

        @Override
        protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
            Response<Bitmap> bitmapParseResponse = super.parseNetworkResponse(response);
            if (bitmapParseResponse.isSuccess()) {
                if (ignoreCacheExpiredTime && bitmapParseResponse.cacheEntry != null) {
                    bitmapParseResponse.cacheEntry.ttl = Long.MAX_VALUE;
                }
            }
            return bitmapParseResponse;
        }

        public DebugImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                                 Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
            super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
        }

    }

    /**
     * Drains all in-flight responses that are older than the given sequence.
     *
     * @param sequence sequence, ex. of a newly loaded page
     */
    public void drain(final int sequence) {
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getSequence() < sequence
                        && (!(request instanceof ApiRequest) || ((ApiRequest) request).isDrainable());
            }
        });

        List<String> pendingResponses = new ArrayList<String>();
        for (String key : mInFlightRequests.keySet()) {
            // pick the one whose sequence was below the given one
            if (mInFlightRequests.get(key).request == null
                    || mInFlightRequests.get(key).request.getSequence() < sequence) {
                pendingResponses.add(key);
            }
        }

        // delete the requests that are not in sequence
        for (String key : pendingResponses) {
            mInFlightRequests.remove(key);
        }
    }

    public void dropoutFromCache(String requestUrl, int width, int height) {
        String cacheKey = getCacheKey(requestUrl, width, height);
        mCachedRemoteImages.remove(cacheKey);
    }

    public void dropoutFromCache(String requestUrl) {
        dropoutFromCache(requestUrl, 0, 0);
    }

    public BitmapContainer get(String requestUrl, Bitmap defaultBitmap, BitmapLoadedHandler bitmapLoadedHandler) {
        return get(requestUrl, defaultBitmap, bitmapLoadedHandler, 0, 0, true);
    }

    public BitmapContainer get(String requestUrl, Bitmap defaultBitmap, BitmapLoadedHandler bitmapLoadedHandler,
                               boolean ignoreCacheExpiredTime) {
        return get(requestUrl, defaultBitmap, bitmapLoadedHandler, 0, 0, ignoreCacheExpiredTime);
    }

    /**
     * Issues a bitmap request with the given URL if that image is not available
     * in the cache, and and returns a bitmap container that contains all of the data relating
     * to the request (as well as the default image if the requested image is not available).
     * @param requestUrl The url of the remote image
     * @param bitmapLoadedHandler The listener to call when the remote image is loaded
     * @param maxWidth The maximum width to return the bitmap at.
     * @param maxHeight The maximum height to return the bitmap at.
     * @param ignoreCacheExpiredTime ignore cache expired time
     * @return A container object that contains all of the properties of the request, as well as
     *     the currently available image (default if remote is not loaded).
     */
    public BitmapContainer get(final String requestUrl, Bitmap defaultBitmap,
                               BitmapLoadedHandler bitmapLoadedHandler, final int maxWidth, final int maxHeight, final boolean ignoreCacheExpiredTime) {

        final String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);

        // Build the request at the given size
        return get(requestUrl, false, cacheKey, defaultBitmap,
                new RemoteRequestCreator() {
                    @Override
                    public Request create() {
                        DebugImageRequest newRequest = new DebugImageRequest(requestUrl,
                                new Response.Listener<Bitmap>() {
                                    @Override
                                    public void onResponse(Bitmap response) {
                                        onGetImageSuccess(cacheKey, response);
                                    }
                                }, maxWidth, maxHeight,
                                Bitmap.Config.RGB_565,
                                new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        onGetImageError(cacheKey);
                                    }
                                });

                        newRequest.setIgnoreCacheExpiredTime(ignoreCacheExpiredTime);
                        return newRequest;
                    }
                }, bitmapLoadedHandler);
    }

    /**
     * Handles failed responses to image requests, will attempt to batch the response before
     * delivering to the listeners.
     * @param requestUrl Url that was being requested.
     */
    private void onGetImageError(String requestUrl) {
        // Notify the handlers that something went wrong with the request.
        RequestListenerWrapper request = mInFlightRequests.remove(requestUrl);

        if (request != null) {
            batchResponse(requestUrl, request);
            Object[] params = { request.request.getUrl() };
            FinskyLog.logTiming("Bitmap error %s", params);
        }
    }

    /**
     * Handles valid responses to image requests, will attempt to batch the response before
     * delivering to the listeners.
     * @param requestUrl Url that was being requested.
     * @param response The bitmap that was returned as part of the valid remote response.
     */
    private void onGetImageSuccess(String requestUrl, Bitmap response) {

        // only cache images up to 500K
        if (response.getHeight() * response.getRowBytes() <= 500 * 1024) {
            // cache the image that came back from the HTTP request
            mCachedRemoteImages.put(requestUrl, response);
        }

        // Get the wrapper and make sure we have an associated listener
        RequestListenerWrapper request =
                mInFlightRequests.remove(requestUrl);

        // if there are listeners waiting for this image, set the image on the underlying container
        if (request != null) {
            request.responseBitmap = response;
            batchResponse(requestUrl, request);
            Object[] params = { request.request.getUrl() };
            FinskyLog.logTiming("Loaded bitmap %s", params);
        }
    }

    /**
     * Batches the provided response for future use. Will automatically call into the success
     * listener for the request after a short delay.
     * @param requestUrl The request that the bitmap was requested for.
     * @param request The wrapper around the remote request to be batched.
     */
    private void batchResponse(String requestUrl, RequestListenerWrapper request) {
        mBatchedResponses.put(requestUrl, request);


        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {

                    // go ahead an deliver all of the responses later.
                    for (RequestListenerWrapper request : mBatchedResponses.values()) {
                        for (BitmapContainer container : request.handlers) {
                            container.mBitmap = request.responseBitmap;
                            container.mBitmapLoaded.onResponse(container);
                        }
                    }

                    mBatchedResponses.clear();
                    mRunnable = null;
                }
            };
            // Post the runnable.
            mHandler.postDelayed(mRunnable, 100);
        }
    }

    /**
     * Special {@link Response.Listener} that also accepts the source BitmapContainer
     */
    public interface BitmapLoadedHandler extends Response.Listener<Bitmap> {
        void onResponse(BitmapContainer container);
    }

    /**
     * Container object for all of the data surrounding an image request (except the image itself)
     */
    public class BitmapContainer {

        /**
         * The final bitmap (if it exists).
         */
        private Bitmap mBitmap;

        /**
         * The requested URL.
         */
        private final String mRequestUrl;

        /**
         * Listener to notify when the bitmap is available
         */
        private BitmapLoadedHandler mBitmapLoaded;

        /**
         * The cacheKey for the Bitmap
         */
        private String mCacheKey;

        public void cancelRequest() {
            if (mBitmapLoaded == null) {
                return;
            }

            RequestListenerWrapper request =
                    mInFlightRequests.get(mCacheKey);

            if (request != null) {
                boolean canceled = request.removeHandlerAndCancelIfNecessary(this);
                if (canceled) {
                    mInFlightRequests.remove(mCacheKey);
                }
                return;
            } else {
                request = mBatchedResponses.get(mCacheKey);
                if (request != null) {
                    boolean canceled = request.removeHandlerAndCancelIfNecessary(this);
                    if (canceled) {
                        mBatchedResponses.remove(mCacheKey);
                    }
                }
            }
        }

        /**
         * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
         */
        public Bitmap getBitmap() {
            return mBitmap;
        }

        /**
         * Returns the requested URL for this container.
         */
        public String getRequestUrl() {
            return mRequestUrl;
        }

        /**
         * Constructs a BitmapContainer object.
         * @param defaultBitmap The default bitmap
         * @param requestUrl The requested URL for this container
         * @param bitmapLoadedHandler The listener to use for responses for this container
         */
        public BitmapContainer(
                Bitmap defaultBitmap, String requestUrl,
                String cacheKey, BitmapLoadedHandler bitmapLoadedHandler) {
            mBitmap = defaultBitmap;
            mRequestUrl = requestUrl;
            mCacheKey = cacheKey;
            mBitmapLoaded = bitmapLoadedHandler;
        }
    }
    
    public void clean() {
    	if(null != mCachedRemoteImages) {
    		mCachedRemoteImages.clear();
    	}
    }
}
