package com.pellemex.base;

/**
 * Where the app's server is. The setting "api.base.url" (a system property) names it; without it the
 * app talks to the server on this machine.
 */
public class ApiConfig {
    public static final String DEFAULT_BASE_URL = "http://localhost:18088/Maxwell/";

    public static String getBaseUrl() {
        return System.getProperty("api.base.url", DEFAULT_BASE_URL);
    }
}
