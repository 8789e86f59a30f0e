/*
 * Thread that takes requests from a blocking queue and hands each one off as a file. For each
 * request it stores it in the shared pending map under its URL-derived id and writes a .wait file
 * with the id, URL, method, body and headers into the data directory. The dispatcher later removes
 * that map entry by id. quit sets the flag and interrupts, so a blocked take wakes up and the loop
 * ends.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.calsanor.util.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;

public class UsbRequestFlusher extends Thread {
    private final BlockingQueue<Request> mNetworkQueue;
    private final Map<String, Request> jobs;
    private final File sRoot;

    private volatile boolean mQuit = false;

    public UsbRequestFlusher(BlockingQueue<Request> networkQueue, Map<String, Request> pendingUsbRequestQueue) {
        mNetworkQueue = networkQueue;
        jobs = pendingUsbRequestQueue;
        sRoot = new File(UsbNetwork.DEF_USB_DATA_DIR);
    }

    public void quit() {
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        // An interrupt without quit leaves request null, and the loop goes back to take.
        while (!mQuit) {
            Request request = null;
            try {
                request = mNetworkQueue.take();
            } catch (InterruptedException e) {
                if (mQuit) {
                    LOG.dev(Thread.currentThread().getName(), "UsbRequestFlusher.run. quit!");
                    return;
                }
            }

            if (request != null) {
                request.addMarker("network-usb-queue-take");

                // If the request has been canceled, don't bother dispatching it.
                if (request.isCanceled()) {
                    request.finish("usbreq-discard-canced");
                    continue;
                }

                if (request.isCanceled()) {
                    request.finish("network-usb-discard-canceled");
                }

                flushRequest(sRoot, request, jobs);

            }
        }
        LOG.dev(Thread.currentThread().getName(), "UsbRequestFlusher.run. quit2!");
    }

    /**
     * Registers the request as pending and writes its description to a ".wait" file.
     */
    private static void flushRequest(File root, Request request, Map<String, Request> pendingRequestMap) {
        String originUrl = request.getUrl();
        String reqId = UsbNetwork.makeRequestId(originUrl);
        // Because the key is derived from the URL, two queued requests for the same URL share one
        // key, and the later put replaces the earlier request.
        pendingRequestMap.put(reqId, request);

        // The file name is a random UUID, not the id; the id travels inside the file on the id=
        // line.
        File requestStatusDoneFile = new File(root, UUID.randomUUID() + UsbNetwork.WAIT_REQUEST_SUFFIX);

        FileOutputStream fos = null;
        try {
            Map<String, String> headers = request.getHeaders();
            byte[] postBody = request.getPostBody();

            fos = new FileOutputStream(requestStatusDoneFile);
            String line = System.getProperty("line.separator");

            // The file is made of key=value lines; filesize, downsize, md5, status and errormsg
            // are written with empty values.
            fos.write(String.format("id=%s%s", reqId, line).getBytes("utf8"));
            fos.write(String.format("url=%s%s", originUrl, line).getBytes("utf8"));
            fos.write(String.format("type=0%sfilesize=%sdownsize=%smd5=%sstatus=%serrormsg=%s", line, line, line, line, line, line).getBytes("utf8"));
            // The method follows from the body: no body means get, and any body means post.
            fos.write(String.format("httpmethod=%s%s", (postBody == null ? "get" : "post"), line).getBytes("utf8"));
            if (postBody != null) {
                fos.write("postbody=".getBytes("utf8"));
                fos.write(postBody);
                fos.write(String.format("%s", line).getBytes("utf8"));
            }

            // Headers go on one line as name:value pairs joined by |, e.g.
            // httpheaders=Accept:x|Content-Type:y|Content-Length:12; a post body appends
            // Content-Type and Content-Length after any request headers.
            if ((headers != null && headers.size() > 0) || postBody != null) {
                fos.write("httpheaders=".getBytes("utf8"));
                int cc = 0;
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    fos.write(String.format("%s%s:%s", cc > 0 ? "|" : "", e.getKey(), e.getValue()).getBytes("utf8"));
                    cc++;
                }
                if (postBody != null) {
                    fos.write(String.format("%s%s:%s|%s:%d", cc > 0 ? "|" : "", "Content-Type", request.getPostBodyContentType(), "Content-Length", postBody.length).getBytes("utf-8"));
                }
                fos.write(String.format("%s", line).getBytes("utf8"));
            }

            fos.flush();
            fos.close();

            LOG.usb("flusher:%s\t%s", reqId, originUrl);
        } catch (Throwable ex) {
            // On failure the pending entry is dropped again, and the error is posted on the main
            // looper through a new ExecutorDelivery, since this class holds no delivery of its
            // own.
            LOG.dev("UsbRequestFlusher", ex.getMessage(), ex);
            pendingRequestMap.remove(reqId);
            new ExecutorDelivery(new Handler(Looper.getMainLooper())).postError(request, new VolleyError(ex));
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
