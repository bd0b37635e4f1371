package com.norrovel.dating.lib.constant;

/**
 * Where the backend is. BASE_URL comes from the system property "dating.base_url" (for example
 * "http://127.0.0.1:PORT/api/", which the backend stand-in prints); set it before the first
 * request: the HTTP clients read it when they are first built.
 */
public class HttpConstant {
    public static String BASE_URL = System.getProperty("dating.base_url", "http://localhost/api/");

    /** The app's id in the request signature (see CheckCode); requests are signed when it is set. */
    public static String APP_CHECK_ID = System.getProperty("dating.app_check_id", "norrovel-dating");

    /** Sent as the "r-version" header. */
    public static final String RELEASE_VERSION = "5.0";
}
