/*
 * Sends GET, url-encoded POST and multipart upload requests with HttpURLConnection. Every call
 * goes through open, which sets the timeouts and turns caching off, and through readAnswer, which
 * returns the body as text. Any exception is logged and turned into null, so callers see a single
 * failure value; connections are disconnected in finally blocks.
 */
package com.calsanor.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Plain HTTP calls outside the Volley queues. The asynchronous calls run on a new thread and call
 * back on that thread, and only when an answer came (HTTP 200).
 */
public class HttpUtils {

    /**
     * Applies separately to connecting and to each read of the response.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final String TAG = "HttpUtils";

    /**
     * A failed request produces no call, so the callback cannot tell a failure from a request
     * still running.
     */
    public interface CallBack {
        void onRequestComplete(String result);
    }

    public static void doGetAsyn(final String url, final CallBack callBack) {
        // A fresh thread per call; it ends once the request and the callback have finished.
        new Thread() {
            @Override
            public void run() {
                String result = doGet(url);
                // Null covers both a non-200 answer and an exception, and callBack may be null to
                // fire and forget.
                if (result != null && callBack != null) {
                    callBack.onRequestComplete(result);
                }
            }
        }.start();
    }

    /**
     * @return the body, or null when the request failed
     */
    public static String doGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("GET");
            // readAnswer sends the request when it asks for the response code.
            return readAnswer(conn);
        } catch (Exception e) {
            LOG.dev(TAG, "GET " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Posts param as a url-encoded form body.
     *
     * @return the body, or null when the request failed
     */
    public static String doPost(String url, String param) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The caller must encode param itself, for example "a=1&b=x%20y"; it is sent as UTF-8
            // bytes unchanged.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (param != null) {
                OutputStream out = conn.getOutputStream();
                out.write(param.getBytes("UTF-8"));
                out.close();
            }
            return readAnswer(conn);
        } catch (Exception e) {
            LOG.dev(TAG, "POST " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Posts the params and files as multipart/form-data on a new thread.
     */
    public static void doPostAsynUploadFile(final String url, final Map<String, String> params,
            final Map<String, File> files, final CallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                String result = doPostUploadFile(url, params, files);
                if (result != null && callBack != null) {
                    callBack.onRequestComplete(result);
                }
            }
        }.start();
    }

    private static String doPostUploadFile(String url, Map<String, String> params, Map<String, File> files) {
        // A random UUID serves as the boundary because it is unlikely to appear inside field
        // values or file bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Each text field becomes its own part: boundary line, disposition header,
                    // blank line, value, then CRLF.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    // The file part names the file by its last path element and labels its content
                    // as generic binary.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + e.getValue().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(e.getValue());
                    // The file stream is closed even if copying fails; the exception still reaches
                    // the outer catch.
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The closing boundary ends with two dashes, which marks the last part for the server.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            return readAnswer(conn);
        } catch (Exception e) {
            LOG.dev(TAG, "UPLOAD " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        // The cast assumes an http or https URL; any other scheme throws ClassCastException, which
        // every caller catches as Exception.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        // Caching is off so every call reaches the server.
        conn.setUseCaches(false);
        return conn;
    }

    private static String readAnswer(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // Any code but 200, including other 2xx codes such as 204, yields null and is only logged.
        if (code != HttpURLConnection.HTTP_OK) {
            LOG.dev(TAG, conn.getURL() + " answered " + code);
            return null;
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        in.close();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return bytes.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            // Only the n bytes actually read are written, since the last read usually fills part
            // of the 8 KB buffer.
            out.write(buf, 0, n);
        }
    }
}
