package com.aldero.store;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import stubserver.StoreServer;

/** The store server stand-in for tests: one on loopback, with the app's hosts pointed at it. */
public final class TestServer {
    private static StoreServer server;
    private static int port;

    private TestServer() {
    }

    /** Starts the server (again, on the same port, after stop()) and points the proxy at it. */
    public static synchronized void start() {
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
}
