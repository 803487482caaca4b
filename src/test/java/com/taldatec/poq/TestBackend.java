package com.taldatec.poq;

import java.io.IOException;

import poqbackend.BackendServer;

/**
 * Starts the backend stand-in once, in-process on a free loopback port, and points the app's one
 * host setting (poq.host) at it. stop() and restart() keep the same port, so that a test can take the
 * server away and bring it back while the app keeps its setting.
 */
public final class TestBackend {
    private static BackendServer server;
    private static int port;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            port = server.port();
            System.setProperty("poq.host", "http://127.0.0.1:" + port + "/");
        }
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static String host() {
        return System.getProperty("poq.host");
    }
}
