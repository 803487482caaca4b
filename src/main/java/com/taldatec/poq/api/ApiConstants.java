package com.taldatec.poq.api;

/**
 * Where the app's server is. One setting, the system property poq.host, names it; by default it is
 * the backend stand-in on this machine. Every host type is served there.
 */
public class ApiConstants {
    private static final String DEFAULT_HOST = "http://127.0.0.1:8760/";

    public static final String USER_AGREEMENT_URL = getHost(1) + "agreement.html";

    /**
     * @param hostType 1 the main API, 2 the v1.1 discover API, 3 the log API
     */
    public static String getHost(int hostType) {
        return System.getProperty("poq.host", DEFAULT_HOST);
    }
}
