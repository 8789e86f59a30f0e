package com.aldero.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StoreServer;

/** The store server stand-in for tests: one on loopback, with the app's hosts pointed at it. */
public final class TestServer {
    private static StoreServer server;
    private static int port;
    private static HttpServer fixed;
    private static volatile String asked;

    private TestServer() {
    }

    /** Starts the server (again, on the same port, after stop()) and points the proxy at it. */
    public static synchronized void start() {
        if (fixed != null) {
            fixed.stop(0);
            fixed = null;
        }
        if (server == null) {
            try {
                server = StoreServer.start(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            port = server.port();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Points the proxy at a server that answers a path ending in suffix so, and any other 404, until start(). */
    public static synchronized void answer(String suffix, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", ex -> {
            asked = ex.getRequestURI().toString();
            boolean hit = ex.getRequestURI().getPath().endsWith(suffix);
            ex.sendResponseHeaders(hit ? status : 404, hit && bytes.length > 0 ? bytes.length : -1);
            ex.getResponseBody().write(hit ? bytes : new byte[0]);
            ex.close();
        });
        fixed.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(fixed.getAddress().getPort()));
    }

    /** The address, with its query, of the last request that the server of answer() received. */
    public static String asked() {
        return asked;
    }

    /** The lines the account stand-in printed: the codes it texted, the feedback and analytics received. */
    public static synchronized List<String> printed() {
        return server.accounts().printed();
    }

    /** Stops the server: the app's requests then fail as with no server. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper as the clock runs until the condition holds, for at most 15 seconds:
     * the server answers, and downloads go on, on other threads. The condition is asked once a
     * step, so it may take what it waits for.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        boolean done = condition.call();
        for (int i = 0; i < 750 && !done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            done = condition.call();
        }
        assertTrue("timed out", done);
    }
}
