package com.pellemex.futurehotelclient.util.constant;

/**
 * Flags and values handed between screens while the app runs.
 */
public class SessionFlags {
    /** A login has run: the quiet login at start (stored phone and password, or WeChat) or any other. */
    public static boolean quietLoginDone;
    public static String lastPhone;
    public static String lastPassword;
    /** A WeChat sign-in was asked for, and its answer is awaited. */
    public static boolean wxLoginRequested;
    /** WeChat's user info (JSON with openid, unionid, headimgurl) and its access token. */
    public static String wxUserInfo;
    public static String wxAccessToken;
    /** The price token of the last hotel search, sent back with the order. */
    public static String hotelToken;
}
