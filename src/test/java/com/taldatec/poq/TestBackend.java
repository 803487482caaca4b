package com.taldatec.poq;

import com.hyphenate.chat.EMClient;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.statistics.convert.LKInAppTrack;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import poqbackend.BackendServer;

/**
 * Starts the backend stand-in once, in-process on a free loopback port, and points the app's one
 * host setting (poq.host) at it. stop() and a later start() keep the same port, so that a test can
 * take the server away and bring it back while the app keeps its setting.
 *
 * Each start() outside such a restart also clears what the app keeps in static fields for the life
 * of a process (the preferences of the first Application, the current user, the statistics SDK's
 * battery receiver, the IM session, the event bus): under Robolectric every test has a new Application in the same
 * process, and a test must not see the one before it.
 */
public final class TestBackend {
    private static BackendServer server;
    private static int port;
    private static boolean restarting;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (!restarting) {
            clearProcessState();
        }
        restarting = false;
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
            restarting = true;
        }
    }

    private static void clearProcessState() {
        EMClient im = (EMClient) getStatic(EMClient.class, "instance");
        if (im != null) {
            im.logout(true);
        }
        setStatic(RxBus.class, "instance", null);
        setStatic(SPUtils.class, "sp", null);
        setStatic(AppApplication.class, "currentUser", null);
        setStatic(LKInAppTrack.class, "receiver", null);
        setStatic(LKInAppTrack.class, "mActivity", null);
    }

    private static Object getStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many subscribers the app's event bus holds for a tag: a closed screen leaves none of its own. */
    public static int busListeners(String tag) {
        try {
            Field field = RxBus.class.getDeclaredField("subjectMapper");
            field.setAccessible(true);
            List<?> subjects = (List<?>) ((Map<?, ?>) field.get(RxBus.getInstance())).get(tag);
            return subjects == null ? 0 : subjects.size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String host() {
        return System.getProperty("poq.host");
    }
}
