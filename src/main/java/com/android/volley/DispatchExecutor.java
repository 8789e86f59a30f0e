package com.android.volley;

import java.util.concurrent.BlockingQueue;

/**
 * Base for runnables that dispatch requests and post the results back to the
 * caller via a {@link ResponseDelivery}.
 */
public abstract class DispatchExecutor implements Runnable {

    /**
     * The queue of request to service.
     */
    protected final BlockingQueue<Request> mQueue;

    /**
     * The cache to read from.
     */
    protected final Cache mCache;

    /**
     * For posting responses.
     */
    protected final ResponseDelivery mDelivery;

    protected NetworkDispatcher mNetworkDispatcher;

    public DispatchExecutor(
            BlockingQueue<Request> cacheQueue,
            Cache cache,
            ResponseDelivery delivery) {
        mQueue = cacheQueue;
        mCache = cache;
        mDelivery = delivery;
    }

    protected void attchStart() {

    }

    protected void attchStop() {

    }

    @Override
    public void run() {
        dispatch();
    }

    protected abstract void dispatch();

    public void setNetworkDispatcher(NetworkDispatcher networkDispatcher) {
        mNetworkDispatcher = networkDispatcher;
    }

    private volatile boolean mQuit;

    /**
     * Ends the dispatch loop and quits the network dispatcher it runs with.
     */
    public void quit() {
        mQuit = true;
        if (mNetworkDispatcher != null) {
            mNetworkDispatcher.quit();
        }
    }

    protected boolean isQuit() {
        return mQuit;
    }

    /**
     * Parses the network error through the request's parseNetworkError and delivers it
     *
     * @param original The original request, used to deliver the error
     * @param error    The error generated in the current execution
     */
    protected void parseAndDeliverNetworkError(Request original, VolleyError error) {
        final VolleyError volleyError = original.parseNetworkError(error);
        mDelivery.postError(original, volleyError);
    }
}
