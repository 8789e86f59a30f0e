/*
 * Worker loop that turns transfer results back into Volley responses. It takes MetaData entries
 * from its queue, removes the matching Request from the shared pending map, runs it through the
 * UsbNetwork, parses it, writes the cache when allowed and posts the response or error. Every path
 * after a successful take removes the entry's id from the MetaDataQueue, so that id can be queued
 * again.
 */
package com.android.volley;

import com.calsanor.util.LOG;

import java.io.File;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

public class UsbDispatchExecutor extends DispatchExecutor {
    public static File sRoot = new File(UsbNetwork.DEF_USB_DATA_DIR);
    private final Map<String, Request> mPendingRequestMap;
    private MetaDataQueue mMetaQueue;
    protected final UsbNetwork mNetwork;

    public UsbDispatchExecutor(PriorityBlockingQueue<Request> reqQueue, MetaDataQueue metaQueue,
            Map<String, Request> pendingRequestMap, UsbNetwork network, Cache cache,
            ResponseDelivery delivery) {
        super(reqQueue, cache, delivery);
        mNetwork = network;
        mMetaQueue = metaQueue;
        mPendingRequestMap = pendingRequestMap;
    }

    @Override
    protected void dispatch() {
        LOG.dev(Thread.currentThread().getName(), "UsbDispatchExecutorr.dispatch. run!");

        // isQuit is checked only between entries, so a thread blocked in take stops only once an
        // interrupt reaches it; an interrupt without quit just retries take.
        while (!isQuit()) {
            Request request = null;
            MetaData meta = null;
            try {
                meta = mMetaQueue.take();
                LOG.usb("UsbDispExec.dispatch %s %s", (meta == null ? "meta:null" : meta.toString()),
                        Thread.currentThread().getName());
                request = getRequest(meta);
            } catch (InterruptedException e) {
                if (isQuit()) {
                    LOG.dev(Thread.currentThread().getName(), "UsbDispatchExecutorr.dispatch. quit!");
                    return;
                }
                continue;
            }

            // The map holds no request for this id, so the id is freed and its result files are
            // deleted so they are not picked up again.
            if (request == null) {
                LOG.usb("UsbDispExec.missing request.%s %s", meta.toString(),
                        Thread.currentThread().getName());
                mMetaQueue.remove(meta.id);
                deleteMissingRequest(meta.id);
                continue;
            }

            request.addMarker("usbnet-queue-take");

            // If the request has been canceled, don't bother dispatching it.
            if (request.isCanceled()) {
                request.finish("usbnet-discard-canced");
                deleteMissingRequest(meta.id);
                mMetaQueue.remove(meta.id);
                continue;
            }

            try {
                // Perform the network request.
                NetworkResponse networkResponse = mNetwork.performRequest(request);
                request.addMarker("network-usb-completed");

                // If the server returned 304 and a response was already delivered,
                // finish the request.
                if (networkResponse.notModified && request.hasHadResponseDelivered()) {
                    request.finish("not-modified");
                    continue;
                }

                // Parse the response here on the worker thread.
                Response<?> response = request.parseNetworkResponse(networkResponse);
                request.addMarker("network-usb-parse-complete");
                LOG.usb("performRequest: %s\t%s %s", meta.id, request.getUrl(),
                        Thread.currentThread().getName());

                // Write to cache if applicable.
                if (request.shouldCache() && response.cacheEntry != null) {
                    mCache.put(request.getCacheKey(), response.cacheEntry);
                    request.addMarker("network-usb-cache-written");
                }

                // Post the response back.
                request.markDelivered();
                mDelivery.postResponse(request, response);

            } catch (VolleyError volleyError) {
                LOG.dev("USBDispatcher", volleyError.getMessage(), volleyError);
                parseAndDeliverNetworkError(request, volleyError);
            } catch (Throwable ex) {
                LOG.dev("USBDispatcher", ex.getMessage(), ex);
                mDelivery.postError(request, new VolleyError(ex));
            } finally {
                mMetaQueue.remove(meta.id);
            }

        }

    }

    private Request getRequest(MetaData meta) {
        if (meta == null) {
            return null;
        }

        // Removing instead of reading hands each request to one dispatcher only; a second entry
        // with the same id then finds nothing.
        return mPendingRequestMap.remove(meta.id);

    }

    /**
     * Removes the result files left behind for a request that will not be dispatched.
     */
    private void deleteMissingRequest(String reqId) {
        // When reqId.done exists it is deleted together with reqId.httpresp and the body file
        // named by the bare id, e.g. p_x.done, p_x.httpresp and p_x.
        File root = new File(UsbNetwork.DEF_USB_DATA_DIR);
        File doneFile = new File(root, String.format("%s%s", reqId, UsbNetwork.DONE_RESULT_SUFFIX));
        if (!doneFile.exists()) {
            File doneFile2 =
            new File(root, String.format("%s%s", reqId, UsbNetwork.DONE_RESULT_SUFFIX));
            if (doneFile2.exists()) {
                doneFile2.delete();
            }
        } else {
            doneFile.delete();
            File _httpresp =
            new File(root, String.format("%s%s", reqId, UsbNetwork.RESPONSE_HEADER_SUFFIX));
            if (_httpresp.exists()) {
                _httpresp.delete();
            }
            File _result = new File(root, String.format("%s", reqId));
            if (_result.exists()) {
                _result.delete();
            }
        }

    }
}
